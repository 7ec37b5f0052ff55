/*
 * Static helpers that read and change the test server's in-memory topics, black lists, chat rooms
 * and reports. Every method holds the Store.class lock for its whole body. Methods that return
 * collections build new lists under that lock, so callers never iterate over the server's live
 * data.
 */
package apiserver;

import java.util.ArrayList;
import java.util.List;

/** Test access to what the server stand-in keeps of topics, the black list and chat rooms. */
public final class SocialData {
    private SocialData() {
    }

    /** {id, author id, content, img} of each topic, newest first. */
    public static List<String[]> topics() {
        // Copies each topic into its own array while the lock is held.
        synchronized (Store.class) {
            List<String[]> list = new ArrayList<>();
            for (CenterEndpoints.Topic topic : CenterEndpoints.center().topics) {
                list.add(new String[]{topic.id, topic.userid, topic.content, topic.img});
            }
            return list;
        }
    }

    public static boolean topicPraisedBy(String topicId, String userId) {
        synchronized (Store.class) {
            CenterEndpoints.Topic topic = CenterEndpoints.topic(topicId);
            // An unknown topic id gives false rather than an exception.
            return topic != null && topic.praises.contains(userId);
        }
    }

    public static String tribeId(int index) {
        synchronized (Store.class) {
            // An index outside the tribe list throws IndexOutOfBoundsException.
            return CenterEndpoints.center().tribes.get(index).id;
        }
    }

    public static void block(String userId, String blockedId) {
        synchronized (Store.class) {
            // Creates the user's set on the first block; because it is a set, blocking the same id
            // twice keeps a single entry.
            CenterEndpoints.center().blacks.computeIfAbsent(userId, k -> new java.util.LinkedHashSet<>()).add(blockedId);
        }
    }

    public static boolean blocks(String userId, String blockedId) {
        synchronized (Store.class) {
            // A user with no black list gets a throwaway empty set, so the answer is false and no
            // entry is added.
            return CenterEndpoints.center().blacks.getOrDefault(userId, new java.util.HashSet<>()).contains(blockedId);
        }
    }

    /** The contents of the messages sent in the room of these two users, oldest first. */
    public static List<String> chat(String a, String b) {
        synchronized (Store.class) {
            List<String> list = new ArrayList<>();
            for (CenterEndpoints.Room room : CenterEndpoints.center().rooms.values()) {
                // && binds tighter than ||, so a room matches with the two users in either order;
                // messages from every matching room are appended, room by room, and message[1] is
                // the message text.
                if (room.a.equals(a) && room.b.equals(b) || room.a.equals(b) && room.b.equals(a)) {
                    for (String[] message : room.messages) {
                        list.add(message[1]);
                    }
                }
            }
            return list;
        }
    }

    /** The reports the stand-in received, as "type id contents". */
    public static List<String> reports() {
        synchronized (Store.class) {
            // When no community part is available, the list of reports is empty.
            Object community = Store.part("community", () -> null);
            List<String> list = new ArrayList<>();
            if (community == null) return list;
            // The reports field is read by reflection because only its name is known here.
            for (com.google.gson.JsonObject report : org.robolectric.util.ReflectionHelpers.<List<com.google.gson.JsonObject>>getField(community, "reports")) {
                // Fields are joined with single spaces, e.g. "topic 12 spam".
                list.add(report.get("type").getAsString() + " " + report.get("id").getAsString() + " " + report.get("contents").getAsString());
            }
            return list;
        }
    }
}
