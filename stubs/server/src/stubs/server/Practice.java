/*
 * Part of the stand-in for the app's REST backend (not the real server): courses, enrolment,
 * subjects, chapters, sets, mock exams, answer scoring, recorded activities and dashboards, all
 * worked out from stub-data.json and the in-memory state of StubServer.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubs.server.StubServer.Activity;
import static stubs.server.StubServer.HttpError;
import static stubs.server.StubServer.Req;
import static stubs.server.StubServer.TIME;
import static stubs.server.StubServer.User;
import static stubs.server.StubServer.obj;

final class Practice {
    /** How many recent activities of each kind a dashboard lists. */
    private static final int DASHBOARD_SIZE = 5;
    private static final String LOCKED = "Please upgrade your package to access this set.";

    private final StubServer s;

    Practice(StubServer s) {
        this.s = s;
    }

    void register() {
        String course = "api/practice/course/(\\d+)";
        s.route("GET", "api/practice", false, this::courses);
        s.route("GET", "api/practice/enroll/(\\d+)/course", false, this::enroll);
        s.route("GET", course + "/subjects", false, r -> obj("subjects", subjects(r)));
        s.route("GET", course + "/subjects/(\\d+)/chapters", false, this::chapters);
        s.route("GET", course + "/subjects/(\\d+)/chapters/(\\d+)", false, r -> chapterQuestions(r, false));
        s.route("POST", course + "/subjects/(\\d+)/chapters/(\\d+)/submit_answer", false, r -> chapterQuestions(r, true));
        s.route("GET", course + "/sets", false, this::sets);
        s.route("GET", course + "/sets/(\\d+)", false, r -> setQuestions(r, false));
        s.route("POST", course + "/sets/(\\d+)/submit_answer", false, r -> setQuestions(r, true));
        s.route("GET", "api/course_list", false, r -> obj("courses", s.page(list(mockCourses(), this::mockCourseJson), r, "api/course_list")));
        s.route("GET", "api/course_list/(\\d+)/exam", false, this::exams);
        s.route("GET", "api/exam/(\\d+)/questions", false, r -> examQuestions(r, false));
        s.route("POST", "api/exam/(\\d+)/submit_answer", false, r -> examQuestions(r, true));
        s.route("GET", "api/activities/bySet", false, r -> activityPage(r, "set", "api/activities/bySet"));
        s.route("GET", "api/activities/byChapter", false, r -> activityPage(r, "chapter", "api/activities/byChapter"));
        s.route("GET", "api/activities/byMock", false, r -> activityPage(r, "mock", "api/activities/byMock"));
        s.route("GET", "api/activities/(\\d+)/viewActivity", false,
                r -> viewActivity(r, "chapter".equals(r.query().get("type")) ? "chapter" : "set"));
        s.route("GET", "api/mock_activities/(\\d+)", false, r -> viewActivity(r, "mock"));
        s.route("GET", "api/dashboard", false, r -> dashboard(r.user(), a -> true));
        s.route("GET", "api/course/(\\d+)/dashboard", false, r -> dashboard(r.user(), a -> a.courseId == r.id(1)));
    }

    // ---- lookups in the data file ----

    private static List<JsonObject> children(JsonObject parent, String key) {
        List<JsonObject> list = new ArrayList<>();
        parent.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static JsonObject byId(List<JsonObject> list, int id, String what) {
        return list.stream().filter(o -> o.get("id").getAsInt() == id).findFirst()
                .orElseThrow(() -> new HttpError(404, what + " not found."));
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<JsonObject> list(List<JsonObject> rows, Function<JsonObject, JsonObject> map) {
        return rows.stream().map(map).collect(Collectors.toList());
    }

    private List<JsonObject> courseList() {
        return children(s.data, "courses");
    }

    private JsonObject course(Req r) {
        return byId(courseList(), r.id(1), "Course");
    }

    private List<JsonObject> mockCourses() {
        return children(s.data, "mock_courses");
    }

    private List<Integer> questionIds(JsonObject o) {
        List<Integer> ids = new ArrayList<>();
        o.getAsJsonArray("question_ids").forEach(e -> ids.add(e.getAsInt()));
        return ids;
    }

    private List<Activity> mine(User u, String type) {
        return s.activities.stream().filter(a -> a.userId == u.id && a.type.equals(type)).collect(Collectors.toList());
    }

    private int validity(User u, int courseId) {
        return s.hasValidPurchase(u.id, courseId) ? 1 : 0;
    }

    // ---- courses, enrolment, subjects, chapters, sets ----

    private JsonObject courseJson(JsonObject c, User u) {
        Set<Integer> ids = new HashSet<>();
        children(c, "subjects").forEach(sub -> children(sub, "chapters").forEach(ch -> ids.addAll(questionIds(ch))));
        return obj("id", id(c), "name", str(c, "name"), "description", str(c, "description"),
                "total_mark", c.get("total_mark"), "negative_mark", c.get("negative_mark"), "status", 1,
                "enroll_status", s.enrolments.getOrDefault(u.id, Set.of()).contains(id(c)) ? 1 : 0,
                "que_no", ids.size(), "set_no", c.getAsJsonArray("sets").size());
    }

    /** The course part of set, chapter and question answers (SetCourseModel). */
    private static JsonObject setCourseJson(JsonObject c) {
        return obj("id", id(c), "name", str(c, "name"), "total_mark", c.get("total_mark"),
                "negative_mark", c.get("negative_mark"), "description", str(c, "description"));
    }

    private Object courses(Req r) {
        JsonArray enrolled = new JsonArray(), other = new JsonArray();
        for (JsonObject c : courseList()) {
            JsonObject json = courseJson(c, r.user());
            (json.get("enroll_status").getAsInt() == 1 ? enrolled : other).add(json);
        }
        return obj("data", obj("enrolled_courses", enrolled, "not_enrolled", other));
    }

    private Object enroll(Req r) {
        JsonObject c = course(r);
        Set<Integer> mine = s.enrolments.computeIfAbsent(r.user().id, k -> new HashSet<>());
        if (Integer.valueOf(1).equals(r.queryInt("leave"))) {
            mine.remove(id(c));
            return "You have left " + str(c, "name") + ".";
        }
        mine.add(id(c));
        return "You are enrolled in " + str(c, "name") + ".";
    }

    private JsonArray subjects(Req r) {
        JsonObject c = course(r);
        JsonArray list = new JsonArray();
        for (JsonObject sub : children(c, "subjects")) {
            list.add(obj("id", id(sub), "grade_id", id(c), "name", str(sub, "name"),
                    "description", str(sub, "description"), "status", 1));
        }
        return list;
    }

    private Object chapters(Req r) {
        JsonObject c = course(r), subject = byId(children(c, "subjects"), r.id(2), "Subject");
        JsonArray list = new JsonArray();
        for (JsonObject ch : children(subject, "chapters")) {
            List<Activity> tries = mine(r.user(), "chapter").stream().filter(a -> a.refId == id(ch)).collect(Collectors.toList());
            list.add(obj("id", id(ch), "name", str(ch, "name"), "youtube_urls", str(ch, "youtube_urls"),
                    "whole_total_marks", tries.isEmpty() ? null : (float) tries.stream().mapToDouble(a -> a.totalMarks).sum(),
                    "whole_full_marks", tries.isEmpty() ? null : (float) tries.stream().mapToDouble(a -> a.fullMarks).sum()));
        }
        return obj("chapters", list, "course", setCourseJson(c), "checkValidity", validity(r.user(), id(c)));
    }

    private JsonObject setJson(JsonObject c, JsonObject set, User u) {
        long times = mine(u, "set").stream().filter(a -> a.refId == id(set)).count();
        return obj("id", id(set), "grade_id", id(c), "grade_name", str(c, "name"), "name", str(set, "name"),
                "description", str(set, "description"), "practice_time", set.get("practice_time"),
                "free_set", set.get("free_set"), "free_set_practise_number", set.get("free_set_practise_number"),
                "total_times", times, "status", 1);
    }

    private Object sets(Req r) {
        JsonObject c = course(r);
        List<JsonObject> rows = list(children(c, "sets"), set -> setJson(c, set, r.user()));
        return obj("sets", s.page(rows, r, "api/practice/course/" + id(c) + "/sets"),
                "course", setCourseJson(c), "checkValidity", validity(r.user(), id(c)));
    }

    // ---- questions and submissions ----

    /** The QuestionSetModel answer; started_time is now, so the submission can time the attempt. */
    private JsonObject questionSet(JsonObject set, Req r, int practiceTime, JsonObject course, List<Integer> ids) {
        JsonArray list = new JsonArray();
        ids.forEach(q -> list.add(s.questions.get(q)));
        return obj("set", set, "practice", r.queryInt("practice"), "practice_time", practiceTime, "course", course,
                "setQuestions", list, "started_time", LocalDateTime.now().format(TIME));
    }

    private Object chapterQuestions(Req r, boolean submit) {
        JsonObject c = course(r), subject = byId(children(c, "subjects"), r.id(2), "Subject");
        JsonObject ch = byId(children(subject, "chapters"), r.id(3), "Chapter");
        // As the app's hint says, all chapters are free to practise.
        JsonObject course = setCourseJson(c);
        if (submit) {
            return record(r, "chapter", id(c), str(c, "name"), str(subject, "name"), id(ch), str(ch, "name"),
                    questionIds(ch), course);
        }
        int time = ch.get("practice_time").getAsInt();
        JsonObject set = obj("id", id(ch), "grade_id", id(c), "grade_name", str(c, "name"), "name", str(ch, "name"),
                "description", "", "practice_time", time, "free_set", 0, "free_set_practise_number", 0, "total_times", 0);
        return questionSet(set, r, time, course, questionIds(ch));
    }

    private Object setQuestions(Req r, boolean submit) {
        JsonObject c = course(r), set = byId(children(c, "sets"), r.id(2), "Set"), json = setJson(c, set, r.user());
        // The app's own rule (SetAdapter): a package, or a free set not yet practised its allowed times.
        boolean open = validity(r.user(), id(c)) > 0 || (json.get("free_set").getAsInt() == 1
                && json.get("total_times").getAsInt() < json.get("free_set_practise_number").getAsInt());
        if (!open) throw new HttpError(403, LOCKED);
        if (submit) {
            return record(r, "set", id(c), str(c, "name"), null, id(set), str(set, "name"), questionIds(set), setCourseJson(c));
        }
        return questionSet(json, r, json.get("practice_time").getAsInt(), setCourseJson(c), questionIds(set));
    }

    private JsonObject mockCourseJson(JsonObject mc) {
        return obj("id", id(mc), "name", str(mc, "name"), "description", str(mc, "description"),
                "total_mark", mc.get("total_mark"), "negative_mark", mc.get("negative_mark"), "status", mc.get("status"));
    }

    private static JsonObject examJson(JsonObject mc, JsonObject e) {
        JsonObject json = e.deepCopy();
        json.remove("question_ids");
        json.addProperty("course_id", id(mc));
        json.addProperty("course_name", str(mc, "name"));
        json.addProperty("status", 1);
        return json;
    }

    private Object exams(Req r) {
        JsonObject mc = byId(mockCourses(), r.id(1), "Course");
        List<JsonObject> rows = list(children(mc, "exams"), e -> examJson(mc, e));
        return obj("exams", s.page(rows, r, "api/course_list/" + id(mc) + "/exam"),
                "checkValidity", validity(r.user(), id(mc)));
    }

    private Object examQuestions(Req r, boolean submit) {
        for (JsonObject mc : mockCourses()) {
            for (JsonObject e : children(mc, "exams")) {
                if (id(e) != r.id(1)) continue;
                if (e.get("open_to_public").getAsInt() != 1 && validity(r.user(), id(mc)) == 0) {
                    throw new HttpError(403, LOCKED);
                }
                JsonObject course = obj("id", id(mc), "name", str(mc, "name"), "total_mark", e.get("each_question_marks"),
                        "negative_mark", e.get("each_question_negative_marks"), "description", str(mc, "description"));
                if (submit) {
                    return record(r, "mock", id(mc), str(mc, "name"), null, id(e), str(e, "exam_name"), questionIds(e), course);
                }
                int time = e.get("exam_time").getAsInt();
                JsonObject set = obj("id", id(e), "grade_id", id(mc), "grade_name", str(mc, "name"),
                        "name", str(e, "exam_name"), "description", "", "practice_time", time);
                return questionSet(set, r, time, course, questionIds(e));
            }
        }
        throw new HttpError(404, "Exam not found.");
    }

    /**
     * Scores a SubmitAnswerModel body with QuestionActivity's rule, by question id: total_mark for
     * each correct answer; a wrong one costs negative_mark percent of total_mark; an unanswered
     * one costs nothing. Records the attempt and answers its message and id.
     */
    private Object record(Req r, String type, int courseId, String courseName, String subjectName, int refId,
                          String name, List<Integer> ids, JsonObject course) {
        Activity a = new Activity();
        a.id = s.activities.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        a.userId = r.user().id;
        a.type = type;
        a.courseId = courseId;
        a.courseName = courseName;
        a.subjectName = subjectName;
        a.refId = refId;
        a.name = name;
        a.questionIds = ids;
        JsonObject answers = r.body().has("answer") ? r.body().getAsJsonObject("answer") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : answers.entrySet()) {
            if (!e.getValue().isJsonNull()) a.answers.put(Integer.valueOf(e.getKey()), e.getValue().getAsInt());
        }
        if (r.body().has("question")) r.body().getAsJsonArray("question").forEach(q -> a.faced.add(q.getAsInt()));
        float mark = course.get("total_mark").getAsFloat(), penalty = course.get("negative_mark").getAsFloat() / 100 * mark;
        for (int q : ids) {
            Integer given = a.answers.get(q);
            if (given == null) a.unattempted++;
            else if (given == s.questions.get(q).get("correct_option").getAsInt()) a.right++;
            else a.wrong++;
        }
        a.obtainMarks = a.right * mark;
        a.negativeMarks = a.wrong * penalty;
        a.totalMarks = a.obtainMarks - a.negativeMarks;
        a.fullMarks = ids.size() * mark;
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = StubServer.parseTime(r.str("set_started_time"));
        LocalDateTime end = StubServer.parseTime(r.str("end_time"));
        if (end == null || end.isAfter(now) || (start != null && end.isBefore(start))) end = now;
        if (start == null || start.isAfter(end)) start = end;
        a.timeTaken = Duration.between(start, end).getSeconds();
        a.startTime = start.format(TIME);
        a.endTime = end.format(TIME);
        a.date = a.endTime;
        s.activities.add(a);
        return obj("message", "You got " + a.totalMarks + " out of " + (int) a.fullMarks + ".", "id", a.id);
    }

    // ---- activities and dashboards ----

    /** ActivitiesBySet, ActivitiesByChapter or ActivitiesByMock, by the activity's type. */
    private JsonObject activityJson(Activity a) {
        User u = s.findUser(a.userId);
        JsonObject json = obj("id", a.id, "course_id", a.courseId, "course_name", a.courseName,
                "negative_marks", a.negativeMarks, "total_marks", a.totalMarks, "full_marks", a.fullMarks,
                "user_name", u == null ? null : u.name, "given_answers", StubServer.GSON.toJson(a.answers));
        String faced = a.faced.stream().map(String::valueOf).collect(Collectors.joining(","));
        if (a.type.equals("mock")) {
            json.addProperty("user_id", a.userId);
            json.addProperty("exam_id", a.refId);
            json.addProperty("exam_name", a.name);
            json.addProperty("obtained_marks", a.obtainMarks);
            json.addProperty("spent_time", String.valueOf(a.timeTaken));
            json.addProperty("start_time", a.startTime);
            json.addProperty("end_time", a.endTime);
            json.addProperty("created_at", a.date);
            json.addProperty("updated_at", a.date);
            json.addProperty("right_ques_no", a.right);
            json.addProperty("wrong_ques_no", a.wrong);
            json.addProperty("unattempted_ques_no", a.unattempted);
            json.addProperty("faced_ques_no", a.faced.size());
            json.addProperty("questions", faced);
            json.addProperty("status", 1);
        } else {
            json.addProperty(a.type.equals("set") ? "set_name" : "chapter_name", a.name);
            if (a.subjectName != null) json.addProperty("subject_name", a.subjectName);
            json.addProperty("obtain_marks", a.obtainMarks);
            json.addProperty("time_taken", String.valueOf(a.timeTaken));
            json.addProperty("date", a.date);
            json.addProperty("faced_questions", faced);
        }
        return json;
    }

    private List<Activity> newestFirst(User u, String type, Predicate<Activity> filter) {
        return mine(u, type).stream().filter(filter).sorted(Comparator.comparingInt((Activity a) -> a.id).reversed())
                .collect(Collectors.toList());
    }

    /** Course 0, as the app's lists send when no course is chosen, means every course. */
    private Object activityPage(Req r, String type, String path) {
        Integer course = r.queryInt("course");
        List<JsonObject> rows = newestFirst(r.user(), type, a -> course == null || course == 0 || a.courseId == course)
                .stream().map(this::activityJson).collect(Collectors.toList());
        return s.page(rows, r, path);
    }

    private Object viewActivity(Req r, String type) {
        Activity a = mine(r.user(), type).stream().filter(x -> x.id == r.id(1)).findFirst()
                .orElseThrow(() -> new HttpError(404, "Activity not found."));
        JsonArray list = new JsonArray();
        for (int q : a.questionIds) {
            JsonObject question = s.questions.get(q).deepCopy();
            question.add("given_answer", StubServer.GSON.toJsonTree(a.answers.get(q)));
            list.add(question);
        }
        JsonObject json = obj("activity", activityJson(a), "questions", list);
        if (!type.equals("mock")) json.addProperty("courseTitle", a.courseName);
        return json;
    }

    private Object dashboard(User u, Predicate<Activity> filter) {
        JsonObject json = new JsonObject();
        String[][] kinds = {{"set", "activitiesBySets"}, {"chapter", "activitiesByChapter"}, {"mock", "activitiesByMock"}};
        for (String[] kind : kinds) {
            JsonArray list = new JsonArray();
            newestFirst(u, kind[0], filter).stream().limit(DASHBOARD_SIZE).forEach(a -> list.add(activityJson(a)));
            json.add(kind[1], list);
        }
        return json;
    }
}
