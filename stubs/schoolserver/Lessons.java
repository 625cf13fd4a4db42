/*
 * Part of the stand-in school server: the lessons endpoints, from lessons.json.
 */
package schoolserver;

class Lessons {
    static void register(SchoolServer s) {
    }
}
