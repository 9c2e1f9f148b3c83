package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.OtrosConfiguration;
import com.brivovik.waiyah.android.bergueda24h.R;

import database.DataManager;

import java.util.List;

/**
 * Settings list with a fixed row order: position 0 is the maximum number of places, position 1 is
 * the global checkbox and position 2 is the search radius. In each item the first string is the
 * title and the second is the subtitle.
 */
public class ConfigurationBusquedasAdapter<T> extends BaseAdapter {

    private final Context context;                                                                      //Indicamos context para relacionar el código con la aplicación.
    private final List<List<String>> items;                                                        //Lista de Strings las cuales se mostraran en las configuraciones.
    private int version;                                                                            //Versión indicada al crear el adaptador.
    private TextView contenido;                                                                         //Obtenemos el id del TextView donde se mostrara el titulo de la configuración.
    private TextView valor;                                                                             //Obtenemos el id del TextView donde se mostrara el valor de la configuración.
    private TextView subtitle;                                                                          //Obtenemos el id del TextView donde se mostrara el subtitulo de la configuración.
    private CheckBox checkbox;                                                                          //Obtenemos el id del CheckBox de la opción global.
    private BerguedaApp app;                                                                            //Necesitamos la instancia de la aplicación para poder obtener instancia de base de datos.
    DataManager db;                                                                                     //Necesitamos la instancia de base de datos.

    /*
        Descripción constructora: Indicamos una lista de los textos (título y subtítulo de cada item)
        y la versión.
        */
    public ConfigurationBusquedasAdapter(Context context, List<List<String>> datos, int version) {
        this.context = context;
        this.items = datos;
        this.app = ((BerguedaApp) context.getApplicationContext());                                 //Capturamos la instancia de la aplicación.
        this.db = app.getDataManager();                                                             //Creamos instancia de base de datos mediante la instancia de aplicación.
        this.version = version;
    }
    @Override

    public int getCount() {
        return items.size();
    }                                                                          //Obtenemos el númeno de items que contiene la lista.

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }                                                                       //Obtenemos el objeto que contiene la posición introducida.

    @Override
    public long getItemId(int position) {
        return position;
    }                                                                     //Obtenemos el id de la posición del objeto.


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each item needs at least two strings, title and subtitle, or get(1) throws.
        List<String> item = (List<String>) getItem(position);                                           //Cogemos el item a pintar en la vista.

        // convertView is ignored and a row is inflated every time. Position 1 uses a different
        // layout from the others, so a recycled row could have the wrong one.
        LayoutInflater infladorlayout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View row;

        // valor exists only in the non-global layout, so it is assigned here and used only for
        // positions 0 and 2.
        if (position != 1) {
            row = infladorlayout.inflate(R.layout.configuration_busqueda_item, parent, false);
            valor = (TextView) row.findViewById(R.id.ValueConfig);                                      //Obtenemos el id del TextView donde se mostrara el valor de la configuración.
        } else {
            row = infladorlayout.inflate(R.layout.configuration_global, parent, false);
            checkbox = (CheckBox) row.findViewById(R.id.checkBoxGlobal);
            // The checkbox does not take clicks itself. The row's listener toggles the stored
            // value and rebuilds the screen instead.
            checkbox.setClickable(false);

            // Only a stored value of 1 checks the box, and any other value leaves it as inflated.
            if (db.getValueRadioGlobal() == 1) {
                checkbox.setChecked(true);
            }
        }
        contenido = (TextView) row.findViewById(R.id.TitleConfig);                                      //Obtenemos el id del TextView donde se mostrara el titulo de la configuración.
        subtitle = (TextView) row.findViewById(R.id.SubtitleConfig);                                    //Obtenemos el id del TextView donde se mostrara el subtitulo de la configuración.


        contenido.setText(item.get(0));
        subtitle.setText(item.get(1));


        if (position == 0) {                                                                            //Si es el 0, cogemos y pintamos el valor de maximos lugares correspondiente.
            valor.setText("" + db.getValueMaxLugares());
            row.setEnabled(true);
        } else if (position == 2) {                                                                     //Si es 2, cogemos y pintamos el valor del radio de busqueda correspondiente.
            valor.setText("" + db.getValueRadioBusqueda());

            // When the global option is on, the radius row is greyed out with semi-transparent
            // black (alpha 0x50) and disabled, since the radius does not apply then.
            if (db.getValueRadioGlobal() == 1) {

                contenido.setTextColor(Color.parseColor("#50000000"));                                  //Cambiamos el color del texto del item al disablear la opción.
                subtitle.setTextColor(Color.parseColor("#50000000"));                                   //Cambiamos el color del texto del item al disablear la opción.
                valor.setTextColor(Color.parseColor("#50000000"));                                      //Cambiamos el color del texto del item al disablear la opción.
                valor.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_number_picker_disabled));
                row.setEnabled(false);
            }

        } else {                                                                                        //Si no es 0 ni 2, entonces pintamos la opción global.
            // With the global option on, the global row's subtitle is replaced by the limited
            // text.
            if (db.getValueRadioGlobal() == 1)
                subtitle.setText(context.getString(R.string.subTituloGlobal_limitat));
        }

        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (position != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);                 //Creamos diálogo para cambiar los valores (si es distinto a la opción global 1)

                    // The context must be an Activity here, because the dialog, the layout
                    // inflater and the restart all rely on it.
                    View numberPick = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_num_pick, null);

                    final EditText text = (EditText) numberPick.findViewById(R.id.editText);

                    if (position == 0) {                                                                    //Si es la primera opción cargamos el valor de máximos lugares
                        text.setText("" + db.getValueMaxLugares(), TextView.BufferType.EDITABLE);
                    } else {                                                                                //Si no, cargamos el valor del radio de búsqueda.
                        text.setText("" + db.getValueRadioBusqueda(), TextView.BufferType.EDITABLE);
                    }

                    TextView contenidoDialog = (TextView) numberPick.findViewById(R.id.TitleDialog);
                    TextView subtitleDialog = (TextView) numberPick.findViewById(R.id.SubtitleDialog);

                    contenidoDialog.setText(item.get(0));
                    subtitleDialog.setText(item.get(1));

                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            //Al dar a cancelar no pasa nada.
                        }
                    });
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            if (position == 0) {                                                                            //Si es la primera opción guardamos el valor de max lugares
                                int value;
                                try {
                                    value = Integer.parseInt(text.getText().toString());
                                } catch (NumberFormatException e) {                                     //Campo vacio o numero demasiado largo: no se guarda nada
                                    return;
                                }

                                // A value from 1 to 999 is stored as typed, so "25" is saved as
                                // "25".
                                if (value >= OtrosConfiguration.DEFAULT_MIN_RESULTADOS && value <= OtrosConfiguration.DEFAULT_MAX_RESULTADOS) {
                                    db.setValueMaxLugares(text.getText().toString());
                                } else {
                                    if (value < OtrosConfiguration.DEFAULT_MIN_RESULTADOS) {
                                        db.setValueMaxLugares(String.valueOf(OtrosConfiguration.DEFAULT_MIN_RESULTADOS));
                                    }
                                    if (value > OtrosConfiguration.DEFAULT_MAX_RESULTADOS) {
                                        db.setValueMaxLugares(String.valueOf(OtrosConfiguration.DEFAULT_MAX_RESULTADOS));
                                    }
                                }

                            } else {                                                                                        //Si no es la primera opción guardamos el radio de búsqueda
                                // The radius is stored as typed, with no range check.
                                db.setValueRadioBusqueda(text.getText().toString());
                            }
                            ((Activity) context).finish();
                            // The activity finishes and relaunches itself with no transition, so
                            // every row is rebuilt from the newly stored values.
                            Intent I = new Intent(context, OtrosConfiguration.class);
                            ((Activity) context).overridePendingTransition(0, 0);
                            context.startActivity(I);
                        }
                    });
                    // The dialog is not cancelable, so it closes only through OK or Cancel.
                    builder.setCancelable(false);
                    builder.setView(numberPick);

                    AlertDialog alertDialog = builder.create();
                    // The keyboard stays hidden when the dialog opens.
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    alertDialog.show();

                } else {                                                                                    //Si es la opción global (posición 1) entonces

                    // The stored flag flips between 1 and 0 on each tap. The screen is then
                    // restarted so the radius row picks up its new enabled state.
                    if (db.getValueRadioGlobal() == 1) {
                        checkbox.setChecked(true);
                        db.setValueRadioGlobal(0);
                        ((Activity) context).overridePendingTransition(0, 0);
                        ((Activity) context).finish();
                        Intent I = new Intent(context, OtrosConfiguration.class);
                        ((Activity) context).overridePendingTransition(0, 0);
                        context.startActivity(I);
                    } else {


                        checkbox.setChecked(false);
                        db.setValueRadioGlobal(1);
                        ((Activity) context).overridePendingTransition(0, 0);
                        ((Activity) context).finish();
                        Intent I = new Intent(context, OtrosConfiguration.class);
                        ((Activity) context).overridePendingTransition(0, 0);
                        context.startActivity(I);
                    }

                }
            }

        });

        row.setTag(item);
        return row;
    }
}
