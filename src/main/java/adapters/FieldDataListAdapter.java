package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.R;

import java.util.List;

import modelos.FieldData;

/**
 * Rows of label and value for a place's fields. Items must be FieldData.
 */
public class FieldDataListAdapter<T> extends BaseAdapter {

    private final Context context;                                                                  //Context para relacionar el código con la aplicación
    private final List<T> items;                                                                        //Lista de campos
    private TextView contenido;                                                                         //Etiqueta y valor del campo
    /**
     * Read only when a row is inflated. Recycled rows keep the layout they were created with, so
     * changeVersion should be called before the list is shown.
     */
    int version=0;                                                                                      //Diseño de fila a usar (0 o 1)

    /*
        Descripción constructora: Crea un adaptador que recibe una lista de campos (1 item = [etiqueta, valor y acción])
        */
    public FieldDataListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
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
       Descripción getView(): Pinta en cada 'row' la etiqueta y el valor del campo.
       Al pulsar una fila con acción, se abre el marcador telefónico o el navegador según el tipo de URI.
       */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;


        if (row == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only 0 and 1 select a layout.
            switch (version){
                case 0:
                    row = inflator.inflate(R.layout.fieldfatalist_item_2_zonas, parent, false);
                    break;
                case 1:
                    row = inflator.inflate(R.layout.fieldfatalist_item_2_zonas_v2, parent, false);
                    break;
            }
        }

        final T item = (T) getItem(position);

        contenido = (TextView) row.findViewById(R.id.fieldDataLabel);
        // Known labels are translated, and any other label is shown as received.
        contenido.setText(getLangTag(((FieldData)item).getLabel()));

        contenido= (TextView) row.findViewById(R.id.fieldDataValue);
        contenido.setText(((FieldData)item).getValue());

        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Rows without an action ignore clicks. Only URIs starting with "tel:" open the
                // dialer and only those starting with "http:" or "https:" open a viewer; other
                // schemes do nothing.
                if(((FieldData)item).getActionBool()==true){
                    Log.v("has clickado", "y es true");
                    String uri = ((FieldData)item).getAction();
                    if(uri.startsWith("tel:")){
                        // ACTION_DIAL only fills in the number in the dialer and does not place
                        // the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(uri));
                        context.startActivity(intent);
                    }
                    if(uri.startsWith("http:") || uri.startsWith("https:")){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(uri));
                        context.startActivity(intent);
                    }
                }
            }
        });

        row.setTag(item);
        return row;
    }

    public void changeVersion(int version){
        this.version = version;
    }

    //Traduce las etiquetas conocidas al idioma de la aplicación
    private String getLangTag(String text){
        if(text.equals("name")) text = context.getString(R.string.name_wyoff);
        else if(text.equals("phone_number")) text = context.getString(R.string.phone_number_wyoff);
        else if(text.equals("short_description")) text = context.getString(R.string.short_description_wyoff);
        return text;
    }

}
