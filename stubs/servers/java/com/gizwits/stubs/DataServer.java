package com.gizwits.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's data server, which cannot be had here: an HTTP server on 127.0.0.1, on
 * the port a run chooses (0 for any free one), answering HttpUtils' calls from what it keeps. It
 * loads from the JSON file the run gives the push bindings (did, mobile, push 1 or 0), each
 * account's devices (did, name) and each device's temperature samples ("yyyy-MM-dd HH:mm:ss"
 * and °C); queries answer from that state and changes change it.
 */
public class DataServer {

    public static class Binding {
        public String did;
        public String mobile;
        public int push;
    }

    public static class Device {
        public String did;
        public String name;
    }

    public static class Sample {
        public String time;
        public float temperature;
    }

    public static class State {
        public List<Binding> bindings;
        public Map<String, List<Device>> accounts;
        public Map<String, List<Sample>> samples;
    }

    public final State state;
    private final HttpServer server;
    private final Gson gson = new Gson();

    public DataServer(String dataFile, int port) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            state = gson.fromJson(in, State.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address that XpgApplication.path takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> query = new HashMap<String, List<String>>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.computeIfAbsent(kv[0], k -> new ArrayList<String>())
                    .add(URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        Object answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), query);
        } catch (RuntimeException | ParseException e) {
            answer = null;
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, List<String>> query) throws ParseException {
        String did = query.get("did").get(0);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        switch (path) {
        case "/querybind":
            List<Binding> bound = new ArrayList<Binding>();
            for (Binding binding : state.bindings) {
                if (binding.did.equals(did)) {
                    bound.add(binding);
                }
            }
            answer.put("attrs", bound);
            return answer;
        case "/modifyjpush":
            Binding found = null;
            for (Binding binding : state.bindings) {
                if (binding.did.equals(did) && binding.mobile.equals(query.get("mobile").get(0))) {
                    found = binding;
                    found.push = Integer.parseInt(query.get("push").get(0));
                }
            }
            answer.put("error", found == null ? 1 : 0);
            return answer;
        case "/rename":
        case "/delete":
            Device device = null;
            List<Device> devices = state.accounts.get(query.get("account").get(0));
            for (Device d : devices == null ? new ArrayList<Device>() : devices) {
                if (d.did.equals(did)) {
                    device = d;
                }
            }
            if (device != null && path.equals("/rename")) {
                device.name = query.get("name").get(0);
            } else if (device != null) {
                devices.remove(device);
            }
            answer.put("error", device == null ? 1 : 0);
            return answer;
        case "/daydata":
            List<Map<String, Object>> attrs = new ArrayList<Map<String, Object>>();
            List<Float> temperatures = new ArrayList<Float>();
            for (Sample sample : samples(did, query.get("start").get(0), query.get("end").get(0))) {
                Map<String, Object> attr = new LinkedHashMap<String, Object>();
                attr.put("temperature", sample.temperature);
                attr.put("ts", seconds(sample.time));
                attrs.add(attr);
                temperatures.add(sample.temperature);
            }
            stats(answer, temperatures);
            answer.put("attrs", attrs);
            return answer;
        case "/datas":
            List<Map<String, Object>> ranges = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < query.get("start").size(); i++) {
                String end = query.get("end").get(i);
                List<Float> values = new ArrayList<Float>();
                for (Sample sample : samples(did, query.get("start").get(i), end)) {
                    values.add(sample.temperature);
                }
                Map<String, Object> range = new LinkedHashMap<String, Object>();
                stats(range, values);
                range.put("stop", seconds(end));
                ranges.add(range);
            }
            answer.put("attrs", ranges);
            return answer;
        default:
            return null;
        }
    }

    private static long seconds(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
    }

    private List<Sample> samples(String did, String start, String end) throws ParseException {
        List<Sample> within = new ArrayList<Sample>();
        List<Sample> all = state.samples.get(did);
        long from = seconds(start), to = seconds(end);
        for (Sample sample : all == null ? new ArrayList<Sample>() : all) {
            long t = seconds(sample.time);
            if (t >= from && t <= to) {
                within.add(sample);
            }
        }
        return within;
    }

    /** Average, maximum and minimum; zeros where there are no values. */
    private static void stats(Map<String, Object> into, List<Float> values) {
        float sum = 0, max = values.isEmpty() ? 0 : -Float.MAX_VALUE, min = values.isEmpty() ? 0 : Float.MAX_VALUE;
        for (float v : values) {
            sum += v;
            max = Math.max(max, v);
            min = Math.min(min, v);
        }
        into.put("avg", values.isEmpty() ? 0 : sum / values.size());
        into.put("max", max);
        into.put("min", min);
    }
}
