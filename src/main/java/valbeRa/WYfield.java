/*
 * Holds one decoded field: its raw bytes, the text shown to the user and an optional action link,
 * and renders them as a line of text.
 */
package valbeRa;

/**
 * Clase que contiene el campo WY, incluyendo sus datos
 *
 */
public class WYfield {

		private byte [] data;
		private String visual;
		public String getVisualText() {return visual;}
		private String action;
		public String getActionURL() {return action;}
	
		public WYfield() {
			data=null;
			visual=null;
			action=null;
		}
		
		public WYfield(byte [] internalData, String visualText, String actionURL) {
			data=internalData;
			visual=visualText;
			action=actionURL;
		}

		public String toString(String fldtag,boolean prtlnk) {
			String s="";
			if (fldtag!=null) s += fldtag + ": ";
			
			// The link is added in angle brackets only when asked for and present; otherwise only
			// the visual text follows the tag.
			if (prtlnk && action!=null) s += visual + " <" + action + ">";
			else s += visual;
			return s;
		}

		protected byte[] getInternalData() {
			return data;
		}
}
