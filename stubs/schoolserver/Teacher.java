/*
 * Part of the stand-in school server: the teacher endpoints, from teacher.json.
 */
package schoolserver;

class Teacher {
    static void register(SchoolServer s) {
    }
}
