package com.gizwits.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the licence web service, which cannot be had here: an HTTP server on 127.0.0.1,
 * on the port a run chooses, speaking its SOAP method AppSumApi. It always refuses the activation
 * check (access 0), and keeps each device report, answering it from what it kept. The app names
 * a fixed host, so a run points the JVM's HTTP proxy properties at this server.
 */
public class LicenceServer {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Every request received, as its JSON. */
    public final List<JsonObject> requests = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final HttpServer server;

    public LicenceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element method = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild();
            JsonObject request = JsonParser.parseString(method.getElementsByTagName("appsumjson")
                    .item(0).getTextContent()).getAsJsonObject();
            requests.add(request);
            JsonObject params = request.getAsJsonObject("params").deepCopy();
            if (request.get("action").getAsString().equals("CheckAccess")) {
                params.addProperty("access", "0");
            } else {
                int reports = 0;
                for (JsonObject kept : new ArrayList<JsonObject>(requests)) {
                    if (kept.getAsJsonObject("params").get("code").equals(params.get("code"))) {
                        reports++;
                    }
                }
                params.addProperty("reports", reports);
            }
            JsonObject answer = new JsonObject();
            answer.add("action", request.get("action"));
            answer.addProperty("error", "0");
            answer.add("params", params);
            body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                    + "\"><soap:Body><AppSumApiResponse xmlns=\"" + method.getNamespaceURI()
                    + "\"><AppSumApiResult>" + answer.toString().replace("&", "&amp;")
                    .replace("<", "&lt;") + "</AppSumApiResult></AppSumApiResponse></soap:Body>"
                    + "</soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
