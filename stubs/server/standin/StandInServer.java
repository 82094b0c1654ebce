/*
 * Stand-in for the app's server (Constants.BASE_URL), which can't be had here (see README). It
 * serves, under /api/, only the endpoints the app calls, from the people, customers, statuses,
 * attendance days and tasks in a data file, and the photo files in the photos folder beside it.
 * Every answer is HTTP 200 with a one-line JSON body {"status":..., "data":...}. The one-time code
 * of a sign-in is printed here, as a text message would bring it to the phone, and never answered.
 *
 * Run on its own: StandInServer PORT DATA_FILE (port 0 takes a free one).
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    static class Person { String login_id, name, mobile_no; }
    static class Customer { String customer_id, company_name; }
    static class Status { String status_id, name; }
    static class Attendance { String attendance_id, login_id, attendance_date, in_time, in_customer_id, out_time, out_customer_id; }
    static class Task { String daily_task_id, login_id, customer_id, work_done_detail, photo, task_date, status_id; }
    static class Data { List<Person> people; List<Customer> customers; List<Status> statuses; List<Attendance> attendance; List<Task> tasks; }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final File photos;
    private final HttpServer server;
    /** The code issued at each login_id's last sign-in, until it is verified. */
    private final Map<String, String> codes = new HashMap<>();
    /** The fcm_id sent at each login_id's last sign-in. */
    private final Map<String, String> fcmIds = new HashMap<>();

    public StandInServer(int port, File dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        photos = new File(dataFile.getParentFile(), "photos");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/photos/", this::photo);
        server.start();
    }

    public String address() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** The code issued at a login_id's last sign-in, which a text message would bring to the user. */
    public synchronized String codeOf(String loginId) {
        return codes.get(loginId);
    }

    public synchronized String fcmIdOf(String loginId) {
        return fcmIds.get(loginId);
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (this) {
            switch (path) {
                case "secure/login": login(params, answer); break;
                case "secure/otp_verification": verify(params, answer); break;
                case "attendance/get_list": attendance(params.get("login_id"), answer); break;
                case "daily_task/get_list": tasks(params.get("login_id"), answer); break;
                default: answer.put("status", 404);
            }
        }
        send(exchange, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void login(Map<String, String> params, Map<String, Object> answer) {
        for (Person person : data.people) {
            if (person.mobile_no.equals(params.get("mobile_no"))) {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(person.login_id, code);
                fcmIds.put(person.login_id, params.get("fcm_id"));
                System.out.println("Code for " + person.mobile_no + ": " + code);
                answer.put("status", 200);
                answer.put("data", Map.of("login_id", person.login_id));
                return;
            }
        }
        answer.put("status", 406);
    }

    private void verify(Map<String, String> params, Map<String, Object> answer) {
        String loginId = params.get("login_id");
        String code = params.get("verification_code");
        if (code != null && code.equals(codes.get(loginId))) {
            codes.remove(loginId);
            answer.put("status", 200);
            answer.put("data", Map.of("login_id", loginId, "verification_code", code));
        } else {
            answer.put("status", 401);
        }
    }

    private void attendance(String loginId, Map<String, Object> answer) {
        if (!registered(loginId)) {
            answer.put("status", 404);
            return;
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Attendance day : data.attendance) {
            if (day.login_id.equals(loginId)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("attendance_id", day.attendance_id);
                row.put("attendance_date", day.attendance_date);
                row.put("in_time", day.in_time);
                row.put("in_customer_company", company(day.in_customer_id));
                if (day.out_time != null) {
                    row.put("out_time", day.out_time);
                    row.put("out_customer_company", company(day.out_customer_id));
                    Duration worked = Duration.between(LocalTime.parse(day.in_time), LocalTime.parse(day.out_time));
                    row.put("total_time", String.format("%02d:%02d", worked.toHours(), worked.toMinutesPart()));
                }
                list.add(row);
            }
        }
        answer.put("status", 200);
        answer.put("data", Map.of("attendance_list", list));
    }

    private void tasks(String loginId, Map<String, Object> answer) {
        if (!registered(loginId)) {
            answer.put("status", 404);
            return;
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Task task : data.tasks) {
            if (task.login_id.equals(loginId)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("daily_task_id", task.daily_task_id);
                row.put("customer_company", company(task.customer_id));
                row.put("work_done_detail", task.work_done_detail);
                row.put("photo_path", address() + "photos/" + task.photo);
                row.put("task_date", task.task_date);
                for (Status status : data.statuses) {
                    if (status.status_id.equals(task.status_id)) {
                        row.put("work_status", status.name);
                    }
                }
                list.add(row);
            }
        }
        answer.put("status", 200);
        answer.put("data", Map.of("daily_task_list", list));
    }

    private boolean registered(String loginId) {
        for (Person person : data.people) {
            if (person.login_id.equals(loginId)) {
                return true;
            }
        }
        return false;
    }

    private String company(String customerId) {
        for (Customer customer : data.customers) {
            if (customer.customer_id.equals(customerId)) {
                return customer.company_name;
            }
        }
        return null;
    }

    private void photo(HttpExchange exchange) throws IOException {
        File file = new File(photos, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] field = pair.split("=", 2);
                params.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Stand-in server at " + server.address() + "api/");
    }
}
