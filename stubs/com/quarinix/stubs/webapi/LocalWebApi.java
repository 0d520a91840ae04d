package com.quarinix.stubs.webapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own web API, which can't be had here. It serves on 127.0.0.1 exactly
 * the endpoints and fields that the app's API classes call (AccountApi, SubsApi, OnboardingApi,
 * RatingApi, DocumentAnalyticApi), keeps what it is sent and answers from that.
 *
 * Every api/ call needs Basic auth (user = account id, password = "AT-" + access token); the
 * first call of an account id registers it with that token. Errors come back as
 * {"result":null,"error":{"code":..,"message":..}} with a non-200 status. Dates use the
 * "yyyy-MM-dd'T'HH:mm:ss" form in the local zone, as the app's DateTimeSerializer reads them.
 *
 * What can't reach it over HTTP is set from outside: {@link #addWebPurchase} records a purchase
 * made on the web site under an e-mail (api/Onboarding then binds it to the calling account),
 * and {@link #addStorePurchase} records a store purchase token that receipts are checked against,
 * as the real server checks them with the store.
 */
public final class LocalWebApi implements Closeable {

    /** An account as the server knows it. */
    public static final class Account {
        public final String accountId;
        public final String accessToken;
        /** The bodies of every POST api/account, in order. */
        public final List<JsonObject> idPosts = new ArrayList<>();
        public final List<String> pushTokens = new ArrayList<>();
        public final List<Integer> ratings = new ArrayList<>();
        public String boundEmail;
        public Subscription subscription;

        Account(String accountId, String accessToken) {
            this.accountId = accountId;
            this.accessToken = accessToken;
        }
    }

    public static final class Subscription {
        public final String productId;
        public final long expirationMillis;
        public final long firstPurchaseMillis;

        public Subscription(String productId, long expirationMillis, long firstPurchaseMillis) {
            this.productId = productId;
            this.expirationMillis = expirationMillis;
            this.firstPurchaseMillis = firstPurchaseMillis;
        }
    }

    public static final class Receipt {
        public final String accountId;
        public final String productId;
        public final String purchaseToken;
        public final String context;
        public final boolean valid;

        Receipt(String accountId, String productId, String purchaseToken, String context, boolean valid) {
            this.accountId = accountId;
            this.productId = productId;
            this.purchaseToken = purchaseToken;
            this.context = context;
            this.valid = valid;
        }
    }

    public static final class UploadedDocument {
        public final String accountId;
        public final Map<String, String> fields;
        public final byte[] file;
        public final String fileContentType;
        public final String fileName;

        UploadedDocument(String accountId, Map<String, String> fields, byte[] file, String fileContentType, String fileName) {
            this.accountId = accountId;
            this.fields = fields;
            this.file = file;
            this.fileContentType = fileContentType;
            this.fileName = fileName;
        }
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Subscription> webPurchases = new LinkedHashMap<>();
    private final Map<String, Subscription> storePurchases = new LinkedHashMap<>();
    private final List<String> onboardingEmails = new ArrayList<>();
    private final List<Receipt> receipts = new ArrayList<>();
    private final List<UploadedDocument> documents = new ArrayList<>();

    private LocalWebApi(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-web-api");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static LocalWebApi start() throws IOException {
        return new LocalWebApi(0);
    }

    public static LocalWebApi start(int port) throws IOException {
        return new LocalWebApi(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:40123/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public synchronized Account account(String accountId) {
        return accounts.get(accountId);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public synchronized List<Receipt> receipts() {
        return new ArrayList<>(receipts);
    }

    public synchronized List<UploadedDocument> documents() {
        return new ArrayList<>(documents);
    }

    /** E-mails sent to api/Onboarding, in order. */
    public synchronized List<String> onboardingEmails() {
        return new ArrayList<>(onboardingEmails);
    }

    /** Records a web purchase made under this e-mail. */
    public synchronized void addWebPurchase(String email, String productId, long expirationMillis) {
        webPurchases.put(normalise(email), new Subscription(productId, expirationMillis, System.currentTimeMillis()));
    }

    /** Records a store purchase token that a receipt for this product may be checked against. */
    public synchronized void addStorePurchase(String purchaseToken, String productId, long expirationMillis) {
        storePurchases.put(purchaseToken, new Subscription(productId, expirationMillis, System.currentTimeMillis()));
    }

    private static String normalise(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Account account;
            synchronized (this) {
                account = authenticate(exchange);
            }
            if (account == null) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"api\"");
                sendError(exchange, 401, "unauthorized", "Basic auth with the account id and its access token is required");
                return;
            }
            synchronized (this) {
                route(exchange, method, path, body, account);
            }
        } catch (RuntimeException e) {
            sendError(exchange, 400, "bad_request", String.valueOf(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private Account authenticate(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) return null;
        String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        if (colon <= 0) return null;
        String user = decoded.substring(0, colon);
        String password = decoded.substring(colon + 1);
        if (!password.startsWith("AT-")) return null;
        String token = password.substring(3);
        Account account = accounts.get(user);
        if (account == null) {
            account = new Account(user, token);
            accounts.put(user, account);
        }
        return account.accessToken.equals(token) ? account : null;
    }

    private void route(HttpExchange exchange, String method, String path, byte[] body, Account account) throws IOException {
        if (method.equals("POST") && path.equals("/api/account")) {
            JsonElement ids = parse(body);
            account.idPosts.add(ids.isJsonObject() ? ids.getAsJsonObject() : new JsonObject());
            sendOk(exchange);
        } else if (method.equals("POST") && path.equals("/api/account/push-token")) {
            account.pushTokens.add(requireString(parse(body).getAsJsonObject(), "token"));
            sendOk(exchange);
        } else if (method.equals("POST") && path.equals("/api/account/rating")) {
            account.ratings.add(parse(body).getAsJsonObject().get("rating").getAsInt());
            sendOk(exchange);
        } else if (method.equals("POST") && path.equals("/api/analytics/document")) {
            receiveDocument(exchange, body, account);
        } else if (method.equals("POST") && path.equals("/api/Onboarding")) {
            JsonElement email = parse(body).getAsJsonObject().get("email");
            String value = email == null || email.isJsonNull() ? null : email.getAsString();
            onboardingEmails.add(value);
            Subscription purchase = webPurchases.get(normalise(value));
            if (purchase == null) {
                sendError(exchange, 404, "not_found", "No web onboarding for this e-mail");
                return;
            }
            account.boundEmail = value;
            account.subscription = purchase;
            JsonObject data = new JsonObject();
            data.addProperty("email", value);
            JsonObject response = new JsonObject();
            response.add("data", data);
            send(exchange, 200, response);
        } else if (method.equals("POST") && path.equals("/api/account/subscription/receipt")) {
            JsonObject request = parse(body).getAsJsonObject();
            String productId = requireString(request, "productId");
            String token = requireString(request, "purchaseToken");
            JsonElement context = request.get("context");
            Subscription purchase = storePurchases.get(token);
            boolean valid = purchase != null && purchase.productId.equals(productId);
            receipts.add(new Receipt(account.accountId, productId, token,
                    context == null || context.isJsonNull() ? null : context.getAsString(), valid));
            if (valid) account.subscription = purchase;
            send(exchange, 200, subscriptionJson(account));
        } else if (method.equals("GET") && path.equals("/api/account/subscription")) {
            send(exchange, 200, subscriptionJson(account));
        } else {
            sendError(exchange, 404, "not_found", "No such endpoint: " + method + " " + path);
        }
    }

    private JsonObject subscriptionJson(Account account) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        Subscription s = account.subscription;
        JsonObject json = new JsonObject();
        json.addProperty("isActive", s != null && s.expirationMillis > now);
        json.addProperty("productId", s == null ? null : s.productId);
        json.addProperty("currentTime", format.format(new Date(now)));
        json.addProperty("expirationTime", s == null ? null : format.format(new Date(s.expirationMillis)));
        json.add("cancellationTime", JsonNull.INSTANCE);
        json.add("trialExpirationTime", JsonNull.INSTANCE);
        json.addProperty("firstPurchaseDate", s == null ? null : format.format(new Date(s.firstPurchaseMillis)));
        json.addProperty("isAutoRenewEnabled", s != null);
        return json;
    }

    private void receiveDocument(HttpExchange exchange, byte[] body, Account account) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            sendError(exchange, 400, "bad_request", "multipart/form-data expected");
            return;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        String fileType = null;
        String fileName = null;
        for (byte[] part : splitParts(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1))) {
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (headerEnd < 0) continue;
            String headers = new String(part, 0, headerEnd, StandardCharsets.ISO_8859_1);
            byte[] content = java.util.Arrays.copyOfRange(part, headerEnd + 4, part.length);
            String name = headerParam(headers, "name");
            String partType = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) partType = line.substring(13).trim();
            }
            if ("File".equals(name)) {
                file = content;
                fileType = partType;
                fileName = headerParam(headers, "filename");
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
        if (file == null || !fields.containsKey("DocumentId") || !fields.containsKey("EventName")) {
            sendError(exchange, 400, "bad_request", "DocumentId, EventName and File are required");
            return;
        }
        documents.add(new UploadedDocument(account.accountId, fields, file, fileType, fileName));
        sendOk(exchange);
    }

    /** A Content-Disposition parameter, quoted or not; a part may carry several such headers. */
    private static String headerParam(String headers, String param) {
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("[;:\\s]" + param + "=(?:\"([^\"]*)\"|([^;\\s]+))");
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
            java.util.regex.Matcher m = pattern.matcher(line);
            if (m.find()) return m.group(1) != null ? m.group(1) : m.group(2);
        }
        return null;
    }

    /** Splits a multipart body on its delimiter; each part keeps its headers, without the trailing CRLF. */
    private static List<byte[]> splitParts(byte[] body, byte[] delimiter) {
        List<byte[]> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            if (end > start) parts.add(java.util.Arrays.copyOfRange(body, start, end));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String requireString(JsonObject json, String field) {
        JsonElement value = json.get(field);
        if (value == null || value.isJsonNull()) throw new IllegalArgumentException(field + " is required");
        return value.getAsString();
    }

    private static JsonElement parse(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        return text.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private void sendOk(HttpExchange exchange) throws IOException {
        JsonObject json = new JsonObject();
        json.add("result", JsonNull.INSTANCE);
        json.add("error", JsonNull.INSTANCE);
        send(exchange, 200, json);
    }

    private void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject json = new JsonObject();
        json.add("result", JsonNull.INSTANCE);
        json.add("error", error);
        send(exchange, status, json);
    }

    private void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The app's start command runs this: it serves until killed and prints its base URL. */
    public static void main(String[] args) throws Exception {
        LocalWebApi api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(api.baseUrl());
        Thread.currentThread().join();
    }
}
