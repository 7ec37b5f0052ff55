/*
 * Drives the private chat screen end to end against the server that TestApp starts once for the
 * class. Each test gets two users by logging in as each in turn, with a logout between them. A
 * message is then sent through PrivateChatActivity and checked in three places: the server's
 * SocialData, the state row in the local chat store (read through stateOf), and the other user's
 * screen. The second test blocks the sender on the server first, checks that the message is
 * refused, and then removes the block from BlackActivity as the blocker.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.nextToast;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static com.melratec.mate.jobs.SocialViews.own;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.BlackActivity;
import com.melratec.mate.activity.PrivateChatActivity;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.ChatContentTable;
import com.melratec.mate.utils.Utils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import apiserver.SocialData;
import apiserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * The server is started once before any test of the class runs, and both tests share it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void settle() {
        TestApp.settle();
    }

    @Test
    public void privateMessageReachesTheOtherUserAndIsKeptLocally() {
        // Consent is given before the first login. The logout between the two logins makes the
        // second user the one whose chat screen opens.
        SocialViews.consentGiven();
        Store.User friend = TestApp.loginAs("13800000041", "secret1");
        SocialViews.logout();
        Store.User me = TestApp.loginAs("13800000042", "secret2");

        ActivityController<PrivateChatActivity> chat = chatWith(friend);
        send(chat.get(), "你好呀");
        // The server stores the text in encoded form, so the check encodes it with the app's own
        // Utils.encodeContent before searching the chat from me to friend.
        waitUntil(() -> SocialData.chat(me.id, friend.id).contains(Utils.encodeContent("你好呀")), "the message on the server");
        // Here the local row is looked up with the friend as the chat user and me as the owner.
        // State 0 is the sent code in the list kept at stateOf.
        waitUntil(() -> stateOf(friend.id, me.id, "你好呀") == 0, "the message stored as sent");
        // The sender's screen is taken through pause, stop and destroy before switching user, so
        // only the friend's chat screen is alive afterwards.
        chat.pause().stop().destroy();

        SocialViews.logout();
        TestApp.loginAs("13800000041", "secret1");
        ActivityController<PrivateChatActivity> reply = chatWith(me);
        waitUntil(() -> TestApp.texts(reply.get()).contains("你好呀"), "the friend to receive the message");
        send(reply.get(), "收到");
        View root = reply.get().getWindow().getDecorView();
        waitUntil(() -> TestApp.texts(root).contains("收到"), "the reply shown");
        // Both texts are found in the same window and only their on-screen x is compared. The
        // reply, which the current user wrote, must lie further right than the received message.
        int[] theirs = new int[2], mine = new int[2];
        BookViews.text(root, "你好呀").getLocationOnScreen(theirs);
        BookViews.text(root, "收到").getLocationOnScreen(mine);
        assertTrue("one's own message sits right of the other's", mine[0] > theirs[0]);
        reply.pause().stop().destroy();
    }

    @Test
    public void blockedSenderIsRefusedUntilRemovedFromTheBlackList() {
        SocialViews.consentGiven();
        Store.User blocker = TestApp.loginAs("13800000043", "secret1");
        SocialViews.logout();
        Store.User me = TestApp.loginAs("13800000044", "secret2");
        // The block is written straight to the server before the chat opens, so the very first
        // message already meets it.
        SocialData.block(blocker.id, me.id);

        ActivityController<PrivateChatActivity> chat = chatWith(blocker);
        send(chat.get(), "在吗");
        // Code 3 is the refused state in stateOf's list. The refusal text on screen is waited for
        // separately because it may come later than the row.
        waitUntil(() -> stateOf(blocker.id, me.id, "在吗") == 3, "the refusal");
        waitUntil(() -> TestApp.texts(chat.get()).contains("对方已将你加入黑名单"), "the refusal shown");
        // The server chat from me to the blocker must stay empty, so the refused message was not
        // kept.
        assertTrue(SocialData.chat(me.id, blocker.id).isEmpty());
        chat.pause().stop().destroy();

        SocialViews.logout();
        TestApp.loginAs("13800000043", "secret1");
        Activity blacks = open(BlackActivity.class);
        RecyclerView list = own(blacks, R.id.recyclerview);
        // The black list fills asynchronously. The test waits for the remove button in the row
        // that carries my nick before it clicks that button.
        waitUntil(() -> SocialViews.itemWith(list, R.id.remove_black, me.nick) != null, "the black list");
        SocialViews.itemWith(list, R.id.remove_black, me.nick).performClick();
        // The toast is read straight after the click, with no wait, so the success message must
        // already be shown when performClick returns.
        assertEquals(blacks.getString(R.string.remove_black_success), nextToast());
        assertFalse(SocialData.blocks(blocker.id, me.id));
    }

    /**
     * The intent carries the extras that the chat screen is given here: the other user's id, nick
     * and image. setup takes the activity up to resumed, and the 200 ms idle lets its start-up
     * work run.
     */
    private static ActivityController<PrivateChatActivity> chatWith(Store.User other) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                .putExtra("userid", other.id).putExtra("username", other.nick).putExtra("userimg", other.img);
        ActivityController<PrivateChatActivity> controller = Robolectric.buildActivity(PrivateChatActivity.class, intent).setup();
        TestApp.idle(200);
        return controller;
    }

    /** Waits for the server to open the room, then sends the text through the send button. */
    private static void send(PrivateChatActivity chat, String text) {
        // mRoomId is a private field of the activity, so it is read by reflection. A non-null
        // value is taken as the room being open.
        waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(chat, "mRoomId") != null, "the chat room");
        SocialViews.<EditText>own(chat, R.id.content).setText(text);
        own(chat, R.id.send).performClick();
    }

    /** The state the local chat store keeps for a message (0 sent, 1 sending, 2 failed, 3 refused), -1 if none. */
    private static int stateOf(String chatUser, String me, String text) {
        // Rows are fetched with chatUser first and me second. The first row in the returned list
        // whose content equals the text decides the result, and -1 lets waitUntil keep polling
        // until a row exists.
        List<ChatContentTable> contents = DatabaseBusiness.getChatContents(chatUser, me);
        for (ChatContentTable content : contents) {
            if (text.equals(content.content)) return content.state;
        }
        return -1;
    }
}
