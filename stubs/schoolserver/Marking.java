/*
 * Part of the stand-in school server: the marking endpoints, from marking.json.
 */
package schoolserver;

class Marking {
    static void register(SchoolServer s) {
    }
}
