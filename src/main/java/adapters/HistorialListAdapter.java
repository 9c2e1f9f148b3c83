package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.R;
import com.brivovik.waiyah.android.bergueda24h.WyOffActivity;

import java.util.List;

import modelos.WyOff;

/**
 * History list whose items must be WyOff. T is not used for anything else.
 */
public class HistorialListAdapter<T> extends BaseAdapter {

    private final Context context;                                                                  //Context para relacionar el código con la aplicación
    private final List<T> items;                                                                        //Lista del historial
    private TextView contenido;                                                                         //Nombre o firma del elemento
    private BerguedaApp app;

    /*
        Descripción constructora: Crea un adaptador que recibe la lista del historial.
        */
    public HistorialListAdapter(Context context, BerguedaApp app, List<T> items) {
        this.context = context;
        this.items = items;
        this.app = app;
    }
    /*
        Descripción getCount(): Devuelve el tamaño de la lista.
        */
    @Override
    public int getCount() {
        return items.size();
    }
    /*
        Descripción getItem(): Devuelve un objeto de la lista.
        */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    /*
         Descripción getItemId(): Devuelve el identificador del item indicando la posición de la lista.
         */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /*
       Descripción getView(): Pinta en cada 'row' el nombre del elemento, o su firma si no tiene nombre.
       Al pulsar una fila se abre WyOffActivity con la firma y el idioma de la interfaz.
       */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflator.inflate(R.layout.history_list_item, parent, false);
        } else {
            row = convertView;
        }

        final WyOff item = (WyOff) getItem(position);

        // The signature is read once per bind and captured by the listener, so a click opens the
        // item the row showed at bind time.
        final String signature = item.getSignature();

        contenido = (TextView) row.findViewById(R.id.history_detail);

        // The signature is shown in place of the name when reading the name throws
        // NullPointerException.
        try{
            contenido.setText(item.getNombre());
        }catch(NullPointerException ne){
            contenido.setText(signature);
        }

        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent I = new Intent(context, WyOffActivity.class);
                I.putExtra("signature", signature);
                // The interface language is read when the row is clicked, not when it is bound.
                I.putExtra("langFind",app.getInterfaceLanguage());
                context.startActivity(I);
            }
        });

        row.setTag(item);
        return row;
    }

}
