// The in-memory records of the small working replacement of the app's back end
// (see BackEnd.java), for running and testing the app here; loaded from seed.json.
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** All records, as seed.json holds them; the handlers in BackEnd read and change them. */
final class Records {

    static final class App { String name, version, url; }

    /** An account with its enterprise data; isAuthentication: 1 authenticated, 0 in review, other not. */
    static final class Company {
        int cid, isAuthentication;
        String account, password, name, logo, nature, industry, contactName, contactPhone, address, detailAdd;
        String businessLicense, companyCode, TRC;
    }

    /** One organisation-authentication submission (zmRenz); the last one of a company is its current one. */
    static final class Submission {
        int cid, tid;
        String name, type, industry, scale, info, dutyMan, mobile, email, area, address;
        String businessLicense, companyCode, TRC;
    }

    static final class Team { int tid; String name, depCode, area; }

    /** statues as the app labels it: 1 in review, 2 approved, 3 refused, 4 stopped, 5 recruiting, 6 finished. */
    static final class Position {
        int wid, cid, statues, totalNum, meal, putUp, reward, insurance;
        String name, mealType, salary, area, workAddress, startTime, endTime, reportTime, addtime;
        String dutyman, mobile, email, contactWay, major, needs, notice, workduty;
    }

    static final class Practice { String time, content; }

    static final class Student {
        int personId, age;
        boolean sex; // true: female (as the resume screen shows it)
        String name, national, birthDay, phoneNum, email, school, departments, major, grade, studentNo;
        String evaluation, skills;
        List<Practice> practices = new ArrayList<>();
    }

    /** A student's application to a position; state 0 waiting, 1 passed, 2 refused; days left before auto-refusal. */
    static final class Application { int postId, personId, state, days; String applyTime; }

    static final class Message { int id, cid, enType, wid, isLook; String info, addtime; }

    static final class Area { int areaid; String areaname, cityCode; }

    List<App> apps = new ArrayList<>();
    List<Company> companies = new ArrayList<>();
    List<Submission> submissions = new ArrayList<>();
    List<Team> teams = new ArrayList<>();
    List<Position> positions = new ArrayList<>();
    List<Student> students = new ArrayList<>();
    List<Application> applications = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Area> areas = new ArrayList<>();

    static Records load() {
        try (Reader in = new InputStreamReader(
                Records.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Records.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot load /backend/seed.json", e);
        }
    }

    /** The image paths the seed records point to (served as generated pictures until a file is uploaded). */
    Set<String> imagePaths() {
        Set<String> paths = new LinkedHashSet<>();
        for (Company c : companies) {
            paths.add(c.logo); paths.add(c.businessLicense); paths.add(c.companyCode); paths.add(c.TRC);
        }
        for (Submission s : submissions) {
            paths.add(s.businessLicense); paths.add(s.companyCode); paths.add(s.TRC);
        }
        paths.remove(null);
        return paths;
    }

    Company company(int cid) {
        for (Company c : companies) if (c.cid == cid) return c;
        return null;
    }

    Company companyByAccount(String account) {
        for (Company c : companies) if (c.account.equals(account)) return c;
        return null;
    }

    Submission lastSubmission(int cid) {
        Submission last = null;
        for (Submission s : submissions) if (s.cid == cid) last = s;
        return last;
    }

    Team team(int tid) {
        for (Team t : teams) if (t.tid == tid) return t;
        return null;
    }

    Position position(int wid) {
        for (Position p : positions) if (p.wid == wid) return p;
        return null;
    }

    Student student(int personId) {
        for (Student s : students) if (s.personId == personId) return s;
        return null;
    }

    Application application(int postId, int personId) {
        for (Application a : applications) if (a.postId == postId && a.personId == personId) return a;
        return null;
    }

    Message message(int id) {
        for (Message m : messages) if (m.id == id) return m;
        return null;
    }

    int passedCount(int postId) {
        int n = 0;
        for (Application a : applications) if (a.postId == postId && a.state == 1) n++;
        return n;
    }
}
