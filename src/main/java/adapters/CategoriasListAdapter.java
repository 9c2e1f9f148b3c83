package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovik.waiyah.android.bergueda24h.BerguedaApp;
import com.brivovik.waiyah.android.bergueda24h.PlaceTypeList;
import com.brivovik.waiyah.android.bergueda24h.R;

import java.util.List;

import modelos.PlaceType;

/**
 * Rows for a list of categories. Although typed by T, every item is cast to PlaceType, so the list
 * must hold only PlaceType objects or binding throws ClassCastException.
 */
public class CategoriasListAdapter<T> extends BaseAdapter {

    private final Context context;                                                                  //Context para relacionar el código con la aplicación
    private final List<T> items;                                                                        //Lista de categorías
    private BerguedaApp app;                                                                            //Necesario para obtener la base de datos de imágenes en formato array de bytes desde la clase
    private ImageView categoria;                                                                        //Id imagen de categoría
    private TextView contenido;                                                                         //Id nombre de categoria
    private String idCategoria;                                                                         //idcategoria para ir a la clase PlaceTypeList

    /*
        Descripción constructora: Crea un adaptador que recibe una lista, con filas vacías (1 item = [id, nombre y imagen])
        */
    public CategoriasListAdapter(Context context, List<T> items) {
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
       Descripción getView(): Captura todos los valores que contenga la variable 'items' en cada 'row'.
       Mediante la función OnClickListener, se sabe que clase nos lleva, y se añade el id categoría para que sea enviado a PlaceTypeList, y se pueda
       averiguar a través de ella que categoría nos interesa visualizar.
       */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final View row;

        // All rows share one layout, so a recycled row can be refilled as it is and only a missing
        // one is inflated.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflator.inflate(R.layout.categorias_list_item_2_zonas, parent, false);
        } else {
            row = convertView;
        }

        T item = (T) getItem(position);

        String nombre = ((PlaceType) item).getNombre();

        categoria = (ImageView) row.findViewById(R.id.imgCategoria);

        app = ((BerguedaApp) context.getApplicationContext());

        // The picture comes from the PlaceType itself, not from the application's byte store.
        Bitmap btmp = ((PlaceType) item).getImage();

        categoria.setImageBitmap(btmp);

        contenido = (TextView) row.findViewById(R.id.nombreCategoria);
        contenido.setText(nombre);




        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled row always opens its current category.
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                T item = (T) getItem(position);
                idCategoria = ((PlaceType)item).getId();

                Log.v("idCategoriaAqui", idCategoria);

                // PlaceTypeList receives the category id under the "idCategoria" key, and the key
                // must match on both sides.
                Intent i = new Intent(context, PlaceTypeList.class);
                i.putExtra("idCategoria", idCategoria);
                Log.v("idCategoria", idCategoria);
                context.startActivity(i);
            }

        });

        row.setTag(item);
        return row;
    }

    /**
     * Decodes encoded image bytes. BitmapFactory returns null when the bytes are not a decodable
     * image, and a null array fails before decoding.
     */
    public static Bitmap convertByteArrayToBitmap(byte[] data) {
        // hashCode on an array is its identity hash, so this log tells arrays apart but says
        // nothing about their content.
        Log.v("byte image", "" + data.hashCode());
        Bitmap theImage = BitmapFactory.decodeByteArray(data, 0, data.length);
        Log.v("ImageBitmap", "" + theImage);
        return theImage;
    }

    private void animateListViewItem(View v, int position) {
        RotateAnimation rotate =
                new RotateAnimation(0, 50, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(position * 5 * 50);

        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, -10.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(position * 5 * 50);
        v.startAnimation(rotate);
    }


}
