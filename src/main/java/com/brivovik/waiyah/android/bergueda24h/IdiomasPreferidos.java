/*
 * Shows the user's stored languages as a drag-and-drop list and lets them add or remove languages.
 * refresh reads the languages from DataManager and turns each code into a display name from the
 * ChoosableLangCodes array. It then installs a fresh adapter with drop, remove and drag listeners.
 * onResume calls refresh, so the list is reloaded each time the screen becomes visible. The add
 * button opens a dialog of every choosable language whose code is not already in datos, sorted by
 * toString. Picking one stores it through DataManager and calls refresh again, so datos is current
 * before the next dialog is built.
 */
package com.brivovik.waiyah.android.bergueda24h;

import adapters.DragNDropAdapter;
import adapters.LanguageSoftwareAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import database.DataManager;

import dragAndDrop.DragListener;
import dragAndDrop.DragNDropListView;
import dragAndDrop.DropListener;
import dragAndDrop.RemoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import modelos.Language;

public class IdiomasPreferidos extends ListActivity  {

	private DataManager db;
	ListView lv;
	List<Language> datos = new ArrayList<Language>();	
	private BerguedaApp app;
	
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app =(BerguedaApp) getApplication();
		app.setLang();
		setContentView(R.layout.dragndroplistview);
		
		db = app.getDataManager(IdiomasPreferidos.this);
		
		LinearLayout buttonDelete = (LinearLayout)findViewById(R.id.menuLanguageDelete);
		buttonDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Deletion happens in a separate activity; the refresh in onResume reloads the
				// stored list when this screen comes back.
				Intent I = new Intent(IdiomasPreferidos.this, DeleteIdiomasPreferidos.class);
				I.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(I);
				
			}
		});	

		LinearLayout buttonAdd= (LinearLayout)findViewById(R.id.menuLanguageAdd);
		buttonAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				alertAfegirIdioma();	
			}
		});	
		
	}
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
	private void refresh(){
		datos = db.getAllLanguagesSQL();
		
		// Filled in the same order as datos, so list position i shows the name for datos.get(i). A
		// code with no matching resource entry shows as an empty string.
		ArrayList<String> content = new ArrayList<String>(datos.size());
		for(int i=0; i<datos.size(); i++){
			content.add(getLangByCode(datos.get(i).getCode()));
		}
		
		setListAdapter(new DragNDropAdapter(this,
						new int[]{R.layout.dragitem},
						new int[]{R.id.TextView01}, 
						content));
		
		ListView lv = getListView();
		
		lv.setCacheColorHint(Color.TRANSPARENT);
		
		// The listeners are attached only when the layout's list is a DragNDropListView; otherwise
		// the rows still show but cannot be dragged.
		if(lv instanceof DragNDropListView){
			((DragNDropListView)lv).setDropListener(mDropListener);
			((DragNDropListView)lv).setRemoveListener(mRemoveListener);
			((DragNDropListView)lv).setDragListener(mDragListener);
		}
	}
	
	/**
	 * Each ChoosableLangCodes entry is split on ';' into a code and a name, and the first entry
	 * whose code matches wins. For example, with an entry "en;English", code "en" returns
	 * "English". When nothing matches, the result is "".
	 */
	private String getLangByCode(String code){
		String[] choosableLangCodes = getResources().getStringArray(R.array.ChoosableLangCodes);
		for(String s : choosableLangCodes){
			String[] choose = s.split(";");
			if(choose[0].equals(code)){
				return choose[1];
			}
		}
		return "";
	}
	
	private DropListener mDropListener = 
        new DropListener() {
        // Moves the item inside the adapter, then invalidateViews redraws the rows so the new
        // order is visible.
        public void onDrop(int from, int to) {
                ListAdapter adapter = getListAdapter();
                if (adapter instanceof DragNDropAdapter) {
                        ((DragNDropAdapter)adapter).onDrop(from, to);
                        Log.v("Detalles Drag&Drop", "FROM[" + from + "] TO[" + to + "]");
                        getListView().invalidateViews();
                }
                
        }
}; 
       
        private RemoveListener mRemoveListener =
            new RemoveListener() {
            // Removes the row at position which from the adapter and redraws the list.
            public void onRemove(int which) {
                    ListAdapter adapter = getListAdapter();
                    if (adapter instanceof DragNDropAdapter) {
                            ((DragNDropAdapter)adapter).onRemove(which); 
                            getListView().invalidateViews();
                    }
                    
            }
    };
    
    private DragListener mDragListener =
        new DragListener() {

                int backgroundColor = Color.parseColor("#c0c0c0");
                int defaultBackgroundColor;
                
                public void onDrag(int x, int y, ListView listView) {
                }

                // While a row is dragged, the row and its ImageView are hidden and given the grey
                // background. onStopDrag makes them visible again and sets defaultBackgroundColor.
                public void onStartDrag(View itemView) {
                        itemView.setVisibility(View.INVISIBLE);
                        itemView.setBackgroundColor(backgroundColor);
                        ImageView iv = (ImageView)itemView.findViewById(R.id.ImageView01);
                        if (iv != null) iv.setVisibility(View.INVISIBLE);
                }

                public void onStopDrag(View itemView) {
                        itemView.setVisibility(View.VISIBLE);
                        itemView.setBackgroundColor(defaultBackgroundColor);
                        ImageView iv = (ImageView)itemView.findViewById(R.id.ImageView01);
                        if (iv != null) iv.setVisibility(View.VISIBLE);
                }

};
/**
 * Orders languages by comparing their toString values with String.compareTo, which is
 * case-sensitive.
 */
class MySortAlpha implements Comparator<Language>{
	
	MySortAlpha(List<Language> lista){
		this.lista=lista;
	}
	List<Language> lista;
	
	@Override
	public int compare(Language o1, Language o2) {
		return o1.toString().compareTo(o2.toString());
	}
	
}
    public void alertAfegirIdioma() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	String title= getString(R.string.languages_system);
        builder.setTitle(title);
     // ListView propia dentro del dialog
        ListView modeList=new ListView(this);
        modeList.setCacheColorHint(Color.TRANSPARENT);
      //Funcion parecida a un ListItemAdapter
        List<Language> listalenguajes= new ArrayList<Language>();
        String[] choosableLangCodes = getResources().getStringArray(R.array.ChoosableLangCodes);
		for(String s : choosableLangCodes){
			String[] lenguajes = s.split(";");
			
			// A linear scan of datos marks a code as already stored, and only codes not yet stored
			// are offered. Once every choosable code is stored, the dialog list is empty.
			boolean option=false;
			for (Language len : datos) {
				if(lenguajes[0].equals(len.getCode()))
				option=true;			
			}
			if(!option){
				listalenguajes.add(new Language(lenguajes[0], lenguajes[1], 0)); 
			}	
		}
		Collections.sort(listalenguajes,new MySortAlpha(listalenguajes));
        LanguageSoftwareAdapter<Language> adapDos= new LanguageSoftwareAdapter<Language>(IdiomasPreferidos.this, listalenguajes);  			
        modeList.setAdapter(adapDos); 
        builder.setView(modeList);
        // dialog2 is final so the item click listener can dismiss it.
        final Dialog dialog2 = builder.create();
        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             	Language lenguaje= (Language)parent.getItemAtPosition(position);   
             	// Stores the picked language and closes the dialog. refresh then reloads datos, so
             	// the next dialog no longer offers that language.
             	db.setLanguage(lenguaje);
					Log.v("IDIOMA CLICKADO ", "" + lenguaje.getCode());
				dialog2.dismiss();
				refresh();
			}
		});
        dialog2.show();

        
        
    }
	
}
