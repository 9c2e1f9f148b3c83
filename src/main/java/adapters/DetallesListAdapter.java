package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.DetallesLugar;
import com.brivovik.waiyah.android.bergueda24h.R;

import database.DataManager;

import java.util.ArrayList;
import java.util.List;

import modelos.WyPunto;

/**
 * List of places showing the category image, the name and the distance from the position given at
 * construction. Items must be WyPunto.
 */
public class DetallesListAdapter<T> extends BaseAdapter {

    private final Context context;                                                                  //Context para relacionar el código con la aplicación
    private final List<T> items;                                                                        //Lista de lugares
    private BerguedaApp app;
    private DataManager database;                                                               //Obtenemos base de datos.
    private ImageView categoria;                                                                        //Id imagen de categoría
    private TextView contenido;                                                                         //Id nombre del lugar
    private TextView contenidoDown;
    private String lat;
    private String lon;

    List<View> generar = new ArrayList<View>();

    /*
        Descripción constructora: Crea un adaptador que recibe la lista de lugares y la posición del usuario para calcular distancias.
        */
    public DetallesListAdapter(Context context, List<T> items, String lat, String lon) {
        this.context = context;
        this.items = items;
        this.lat = lat;
        this.lon = lon;
        app = ((BerguedaApp)context.getApplicationContext());
        database = app.getDataManager();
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
       Descripción getView(): Pinta en cada 'row' la imagen de la categoría, el nombre y la distancia del lugar.
       Al pulsar una fila se abre DetallesLugar con los datos del lugar.
       */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;

        if (row == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row =inflator.inflate(R.layout.list_item_3_zonas, parent, false);
        }

        T item = (T) getItem(position);

        String idCategoria = ((WyPunto) item).getIdCategoria();
        String nombre = ((WyPunto) item).getNombre();
        // lat and lon are the user's position as passed to the constructor, and they are not
        // refreshed while the adapter lives.
        String distancia = ((WyPunto) item).distanciaString(lat,lon);

        categoria = (ImageView) row.findViewById(R.id.imgCategoria);

        // The image is read from the database and decoded on every bind, using the place's
        // category id.
        categoria.setImageBitmap(convertByteArrayToBitmap(database.getImgByteById(idCategoria)));

        contenido = (TextView) row.findViewById(R.id.nombreLugar);
        contenido.setText(nombre);


        contenidoDown = (TextView) row.findViewById(R.id.distanciaLugar);
        Resources res = context.getResources();

        // The distance text may use a comma as decimal separator, which Double.parseDouble
        // rejects, so the comma becomes a dot first and "2,5" becomes 2.5. The quantity 1 always
        // picks the singular plural form, and the number is only the format argument.
        String textoDistancia = res.getQuantityString(R.plurals.numberOfDistance, 1, Double.parseDouble(distancia.replace(',','.')));
        contenidoDown.setText(textoDistancia);


        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                T item = (T) getItem(position);

                // DetallesLugar receives the place under the keys nombre, id, lat and lon.
                Intent I = new Intent(context, DetallesLugar.class);
                I.putExtra("nombre",((WyPunto)item).getNombre());
                I.putExtra("id",((WyPunto)item).getId());
                I.putExtra("lat",((WyPunto)item).getLat());
                I.putExtra("lon",((WyPunto)item).getLon());

                context.startActivity(I);

            }

        });

        row.setTag(item);
        return row;
    }

    /**
     * Returns null when the bytes are not a decodable image, which leaves the ImageView empty.
     */
    public static Bitmap convertByteArrayToBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
