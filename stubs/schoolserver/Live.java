/*
 * Part of the stand-in school server: the live endpoints, from live.json.
 */
package schoolserver;

class Live {
    static void register(SchoolServer s) {
    }
}
