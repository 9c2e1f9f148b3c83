/*
 * Fetches a URL's body as a UTF-8 string and parses an XML string into a DOM Document; both
 * methods log failures and return null rather than throwing.
 */
package com.brivovik.waiyah.android.bergueda24h;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Descarga las respuestas XML del servicio web y las convierte en DOM.
 */
public class XMLParser {

	/**
	 * Cuerpo de la respuesta de un GET, leido en UTF-8.
	 */
	public String getXmlFromUrl(String url) {
		String xml = null;
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 4096-byte chunks until read returns -1 and decodes only at the end, so a
			// multi-byte UTF-8 character split across chunks stays whole.
			byte[] buffer = new byte[4096];
			int leidos;
			while ((leidos = in.read(buffer)) != -1) {
				out.write(buffer, 0, leidos);
			}
			in.close();
			xml = out.toString("UTF-8");
		} catch (IOException e) {
			Log.e("XMLParser", "Error descargando " + url, e);
		}
		// Null when opening or reading the stream failed.
		return xml;
	}

	/**
	 * Documento DOM del XML; los nodos de texto entre elementos se conservan.
	 */
	public Document getDomElement(String xml) {
		Document doc = null;
		try {
			// A default factory gives a parser that neither validates nor is namespace-aware.
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			Log.e("XMLParser", "XML no valido", e);
		}
		// Null when the text is not well-formed XML.
		return doc;
	}
}
