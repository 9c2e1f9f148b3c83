/*
 * Holds a label, a value, an action string, a language code and an action flag, set once in the
 * constructor and read through getters.
 */
package modelos;

public class FieldData {
	String label="";
	String value="";
	String action="";
	String language="";
	boolean actionBool=false;
	
	
	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public FieldData(String label,String value,Boolean actionBool, String action,String language){
		this.label=label;
		this.value=value;
		this.action=action;
		this.actionBool=actionBool;
		this.language=language;
	}
	
	public String getLabel(){
		return this.label;
	}
	
	public String getValue(){
		return this.value;
	}
	
	public String getAction(){
		return this.action;
	}
	
	public String getLanguage(){
		return this.language;
	}
	public boolean getActionBool(){
		return this.actionBool;
	}
}
