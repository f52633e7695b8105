package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 (a free
 * port) that takes the app's form-encoded POSTs ({@code command} plus its parameters) and answers
 * {errorCode ("0000" = ok), message, result (a JSON text)}.
 * unionSecurityCode and unionBind need a phone and a logged-in userNo, else they answer an error.
 * unionSecurityCode makes a random 6-digit code for the phone and "sends" it (prints it; {@link #lastCode});
 * unionBind binds the phone to the userNo when the code is the last one sent to that phone;
 * userAccount answers the account of a userNo; every other command answers what {@link #answer} gave it.
 * Other requests (GET of an image, say) are only recorded in {@link #paths}.
 */
public class StubBackend {
    private static StubBackend shared;

    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, String> boundPhones = new ConcurrentHashMap<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private StubBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The one server of this run; the app's api.url points at it. */
    public static synchronized StubBackend shared() throws IOException {
        if (shared == null) {
            shared = new StubBackend();
            System.setProperty("api.url", shared.url("/api"));
        }
        return shared;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** What the server answers as the result of command (market: command plus position). */
    public void answer(String command, String result) {
        answers.put(command, result);
    }

    private void handle(HttpExchange exchange) throws IOException {
        paths.add(exchange.getRequestURI().getPath());
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        requests.add(form);
        String command = form.getOrDefault("command", "");
        String phone = form.getOrDefault("phone", "");
        String userNo = form.getOrDefault("userNo", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "0000");
        if (command.startsWith("union") && (phone.isEmpty() || userNo.isEmpty())) {
            answer.addProperty("errorCode", "1001");
            answer.addProperty("message", "请先登录并填写手机号");
        } else if (command.equals("unionSecurityCode")) {
            String code = String.format("%06d", random.nextInt(1000000));
            lastCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
        } else if (command.equals("unionBind")) {
            if (form.getOrDefault("verifyCode", "").equals(lastCodes.get(phone))) {
                boundPhones.put(userNo, phone);
            } else {
                answer.addProperty("errorCode", "1002");
                answer.addProperty("message", "验证码错误");
            }
        } else if (command.equals("userAccount") && boundPhones.containsKey(userNo)) {
            JsonObject account = new JsonObject();
            account.addProperty("mobileId", boundPhones.get(userNo));
            answer.addProperty("result", account.toString());
        } else if (answers.containsKey(command + form.getOrDefault("position", ""))) {
            answer.addProperty("result", answers.get(command + form.getOrDefault("position", "")));
        } else {
            answer.addProperty("errorCode", "1404");
            answer.addProperty("message", "no answer for " + command);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
