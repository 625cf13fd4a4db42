/*
 * Part of the stand-in school server: the docs endpoints, from docs.json.
 */
package schoolserver;

class Docs {
    static void register(SchoolServer s) {
    }
}
