// Sustituto del servicio web de lugares (wyws/client.php) y de su carpeta de imagenes, que no se
// pueden tener aqui: un servidor HTTP pequeno con sus propios datos (datos.xml y los PNG de esta
// carpeta) que calcula cada respuesta a partir de la peticion. BerguedaApp lo usa cuando las
// propiedades wyws.url y wyws.urlImage apuntan a el.
package wyws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServicioWeb {

	private final File carpeta;
	private final Element datos;
	private HttpServer servidor;

	public ServicioWeb(File carpeta) throws Exception {
		this.carpeta = carpeta;
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(carpeta, "datos.xml"));
		this.datos = doc.getDocumentElement();
	}

	/**
	 * Arranca en el puerto dado (0: uno libre) de esta maquina y devuelve la URL base.
	 */
	public String arrancar(int puerto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
		return "http://localhost:" + servidor.getAddress().getPort() + "/";
	}

	public void parar() {
		servidor.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String url = new ServicioWeb(new File(args.length > 1 ? args[1] : "stubs/wyws")).arrancar(puerto);
		System.out.println("Servicio web en " + url);
	}

	private void atender(HttpExchange peticion) throws IOException {
		String ruta = peticion.getRequestURI().getPath();
		byte[] cuerpo;
		String tipo = "text/xml; charset=UTF-8";
		int estado = 200;
		try {
			if (ruta.endsWith("/wyws/client.php")) {
				cuerpo = responder(parametros(peticion.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
			} else if (ruta.startsWith("/images/uploads/10/")) {
				cuerpo = imagen(ruta.substring("/images/uploads/10/".length()).split("/"));
				// No image/png: en la JVM URL.getContent() convierte image/* en una imagen AWT, y la
				// app, como en Android, espera el InputStream.
				tipo = "application/octet-stream";
			} else {
				cuerpo = null;
			}
		} catch (RuntimeException e) {
			cuerpo = null;
		}
		if (cuerpo == null) {
			estado = 404;
			cuerpo = new byte[0];
		}
		peticion.getResponseHeaders().set("Content-Type", tipo);
		peticion.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
		OutputStream out = peticion.getResponseBody();
		out.write(cuerpo);
		out.close();
	}

	private static Map<String, String> parametros(String query) {
		Map<String, String> p = new HashMap<String, String>();
		if (query == null) return p;
		for (String par : query.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) p.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	private String responder(Map<String, String> p) throws IOException {
		String f = p.getOrDefault("f", "");
		String idioma = p.getOrDefault("langInterficie", "es");
		switch (f) {
		case "getUpdateStatus":
			// La fecha llega como "2012-07-25 08:01:03 +0000": se comparan los 19 primeros caracteres
			String desde = p.getOrDefault("lastDate", "");
			desde = desde.substring(0, Math.min(19, desde.length()));
			String actualizado = datos.getAttribute("actualizado");
			return actualizado + "\n" + (actualizado.compareTo(desde) > 0 ? "1" : "0") + "\n";
		case "getWYCategories":
			return categorias(idioma);
		case "getAround":
			return alrededor(p, idioma);
		case "getPlaceData":
			return lugar(buscar("id", p.getOrDefault("placeID", "")), idioma);
		case "getWYData":
			return lugar(buscar("firma", p.getOrDefault("signature", "")), idioma);
		default:
			return "<WYresponse error=\"funcion desconocida\" />\n";
		}
	}

	private List<Element> elementos(String nombre) {
		List<Element> lista = new ArrayList<Element>();
		NodeList nodos = datos.getElementsByTagName(nombre);
		for (int i = 0; i < nodos.getLength(); i++) lista.add((Element) nodos.item(i));
		return lista;
	}

	private Element buscar(String atributo, String valor) {
		for (Element lugar : elementos("lugar")) {
			if (lugar.getAttribute(atributo).equals(valor)) return lugar;
		}
		return null;
	}

	/**
	 * Los atributos se leen por posicion (id, parent, -, src): sus nombres van en orden alfabetico
	 * para que el orden del documento y el del parser coincidan.
	 */
	private String categorias(String idioma) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WYresponse>\n  <WYPlaceTypes>\n");
		int posicion = 0;
		for (Element c : elementos("categoria")) {
			byte[] icono = Files.readAllBytes(new File(carpeta, c.getAttribute("icono")).toPath());
			xml.append("    <WYPlaceType id=\"").append(c.getAttribute("id"))
				.append("\" parent=\"").append(c.getAttribute("padre"))
				.append("\" position=\"").append(++posicion)
				.append("\" src=\"data:image/png;base64,").append(Base64.getEncoder().encodeToString(icono))
				.append("\">").append(texto(c.getAttribute(idioma))).append("</WYPlaceType>\n");
		}
		return xml.append("  </WYPlaceTypes>\n</WYresponse>\n").toString();
	}

	/**
	 * Lugares de las categorias pedidas dentro del radio (metros; -1 sin limite), del mas cercano al
	 * mas lejano y como mucho maxResults.
	 */
	private String alrededor(Map<String, String> p, String idioma) {
		final double lat = Double.parseDouble(p.get("lat"));
		final double lon = Double.parseDouble(p.get("lon"));
		List<String> pedidas = Arrays.asList(p.getOrDefault("placeTypes", "").split(","));
		double radio = Double.parseDouble(p.getOrDefault("radius", "-1"));
		int maximo = Integer.parseInt(p.getOrDefault("maxResults", "200"));

		List<Element> cerca = new ArrayList<Element>();
		Map<Element, String> categoria = new HashMap<Element, String>();
		for (Element lugar : elementos("lugar")) {
			for (String c : lugar.getAttribute("categorias").split(" ")) {
				if (pedidas.contains(c) && !categoria.containsKey(lugar)) categoria.put(lugar, c);
			}
			if (categoria.containsKey(lugar) && (radio < 0 || distancia(lugar, lat, lon) <= radio)) cerca.add(lugar);
		}
		cerca.sort((a, b) -> Double.compare(distancia(a, lat, lon), distancia(b, lat, lon)));
		if (cerca.size() > maximo) cerca = cerca.subList(0, maximo);

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WYresponse>\n  <WYPlaces count=\"")
			.append(cerca.size()).append("\">\n");
		for (Element lugar : cerca) {
			xml.append("    <WYPlace id=\"").append(lugar.getAttribute("id")).append("\">\n")
				.append("      <name>").append(texto(lugar.getAttribute(idioma))).append("</name>\n")
				.append("      <lat>").append(lugar.getAttribute("lat")).append("</lat>\n")
				.append("      <lon>").append(lugar.getAttribute("lon")).append("</lon>\n")
				.append("      <placeTypes>\n        <placeType>").append(categoria.get(lugar)).append("</placeType>\n      </placeTypes>\n")
				.append("    </WYPlace>\n");
		}
		return xml.append("  </WYPlaces>\n</WYresponse>\n").toString();
	}

	/**
	 * Metros entre el lugar y el punto (haversine).
	 */
	private static double distancia(Element lugar, double lat, double lon) {
		double lat2 = Double.parseDouble(lugar.getAttribute("lat"));
		double lon2 = Double.parseDouble(lugar.getAttribute("lon"));
		double dLat = Math.toRadians(lat2 - lat);
		double dLon = Math.toRadians(lon2 - lon);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * Un WYPlace con sus campos etiquetados en el idioma de la interfaz; nada si no existe.
	 */
	private String lugar(Element lugar, String idioma) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WYresponse>\n");
		if (lugar != null) {
			Element etiquetas = null;
			for (Element e : elementos("etiquetas")) {
				if (e.getAttribute("idioma").equals(idioma)) etiquetas = e;
			}
			xml.append("  <WYPlace signature=\"").append(lugar.getAttribute("firma"))
				.append("\" Latitude=\"").append(lugar.getAttribute("lat"))
				.append("\" Longitude=\"").append(lugar.getAttribute("lon"))
				.append("\" Altitude=\"").append(lugar.getAttribute("alt"))
				.append("\" PlaceID=\"").append(lugar.getAttribute("id")).append("\">\n    <WYPlaceData>\n");
			campo(xml, etiquetas.getAttribute("nombre"), lugar.getAttribute(idioma), null);
			for (String clave : new String[] {"direccion", "municipio", "cp"}) {
				campo(xml, etiquetas.getAttribute(clave), lugar.getAttribute(clave), null);
			}
			campo(xml, etiquetas.getAttribute("telefono"), lugar.getAttribute("telefono"), "tel:" + lugar.getAttribute("telefono"));
			campo(xml, etiquetas.getAttribute("web"), lugar.getAttribute("web"), lugar.getAttribute("web"));
			xml.append("    </WYPlaceData>\n    <WYPlaceTypes>\n");
			for (String c : lugar.getAttribute("categorias").split(" ")) {
				xml.append("      <WYPlaceType PlaceTypeID=\"").append(c).append("\" />\n");
			}
			xml.append("    </WYPlaceTypes>\n    <WYPlaceImages>\n");
			boolean primera = true;
			for (String imagen : lugar.getAttribute("imagenes").split(" ")) {
				if (imagen.isEmpty()) continue;
				xml.append("      <WYPlaceImage thumb=\"").append(primera ? "yes" : "no").append("\">").append(imagen).append("</WYPlaceImage>\n");
				primera = false;
			}
			xml.append("    </WYPlaceImages>\n  </WYPlace>\n");
		}
		return xml.append("</WYresponse>\n").toString();
	}

	private static void campo(StringBuilder xml, String etiqueta, String valor, String accion) {
		xml.append("      <FieldData Label=\"").append(texto(etiqueta)).append('"');
		if (accion != null) xml.append(" Action=\"").append(texto(accion)).append('"');
		xml.append('>').append(texto(valor)).append("</FieldData>\n");
	}

	/**
	 * Imagen de un lugar: <id>/<fichero> o <id>/resized/<fichero>; solo las que el lugar tiene.
	 */
	private byte[] imagen(String[] partes) throws IOException {
		Element lugar = buscar("id", partes[0]);
		String fichero = partes[partes.length - 1];
		if (lugar == null || !Arrays.asList(lugar.getAttribute("imagenes").split(" ")).contains(fichero)) return null;
		return Files.readAllBytes(new File(carpeta, fichero).toPath());
	}

	private static String texto(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
