package adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.R;

import database.DataManager;

import java.util.ArrayList;
import java.util.List;

import modelos.Language;

/**
 * List of languages where the user marks several rows. The marks live in lista, indexed like
 * items, and callers read them through getList.
 */
public class DeleteIdiomasPreferidosListAdapter<T> extends BaseAdapter {
    private final Context context;                                                                  //Context para relacionar el código con la aplicación
    private final List<T> items;                                                                        //Lista de idiomas
    private BerguedaApp app;
    private DataManager database;                                                               //Obtenemos base de datos.
    private ImageView categoria;
    private TextView contenido;                                                                         //Nombre del idioma
    private String idCategoria;

    List<Boolean> lista = new ArrayList<Boolean>();                                                     //Estado de selección de cada idioma

    /*
        Descripción constructora: Crea un adaptador que recibe la lista de idiomas, todos sin seleccionar.
        */
    public DeleteIdiomasPreferidosListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        app = ((BerguedaApp)context.getApplicationContext());
        database = app.getDataManager();

        // lista gets one false entry per item only here, so its size matches items only as long as
        // items does not change after construction.
        for(int x = 0; x<items.size(); x++) {
            lista.add(x,false);
        }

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
       Descripción getView(): Pinta el nombre de cada idioma con su checkbox.
       Al pulsar una fila se alterna su selección.
       */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final View row;

        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflator.inflate(R.layout.delete_idiomas_preferidos_list_item_2_zonas, parent, false);
        } else {
            row = convertView;
        }

        final CheckBox checkBox = (CheckBox)row.findViewById(R.id.checkBoxToDelete);

        // Clicks go to the row, not to the checkbox, so the row listener is the only place that
        // changes a selection.
        checkBox.setClickable(false);


        // The check state is restored from lista on every bind, because a recycled row still shows
        // the previous position's box.
        if(lista.get(position) == false){
            checkBox.setChecked(false);
        }
        else{
            checkBox.setChecked(true);
        }


        T item = (T) getItem(position);

        Log.v("pasa por", ""+position);

        String nombre = getLangByCode(((Language) item).getCode());

        contenido = (TextView) row.findViewById(R.id.nombreLang);
        contenido.setText(nombre);




        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.v("has clickado", "en item");
                if(lista.get(position)==true) {
                    Log.v("esta", "checked");
                    checkBox.setChecked(false);
                    lista.set(position,false);
                }else{
                    checkBox.setChecked(true);
                    lista.set(position,true);
                }
            }

        });

        row.setTag(item);
        return row;
    }

    //Cada entrada tiene el formato "código;nombre"
    private String getLangByCode(String code){
        // For example, an entry "en;English" and the code "en" give "English". With no matching
        // entry the name is empty.
        String[] choosableLangCodes = context.getResources().getStringArray(R.array.ChoosableLangCodes);
        for(String lg: choosableLangCodes){
            String[] choose = lg.split(";");
            if(choose[0].equals(code)) return choose[1];
        }
        return "";
    }

    /**
     * This is the same list the adapter keeps updating, not a copy, and index i matches item i.
     */
    public List<Boolean> getList(){
        return lista;
    }
}
