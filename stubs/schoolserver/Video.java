/*
 * Part of the stand-in school server: the video endpoints, from video.json.
 */
package schoolserver;

class Video {
    static void register(SchoolServer s) {
    }
}
