/*
 * Runs chat between accounts on TestBackend's server. Account helpers sign users up, form a team,
 * send messages and call the API directly, while the app is launched as one user. The tests check
 * the groups chat list, the bottom navigation badge, the conversation screen, chat links and
 * pushes delivered through BobNotificationService. The messages helper reads server state back to
 * confirm reads, sends and deletions. Every UI change that depends on the server is awaited with
 * until before it is asserted.
 */
package com.almedor.meldarel.ui.main.chat

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bob.PreferenceStore
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.ui.MainActivity
import com.almedor.meldarel.ui.main.teams.Account
import com.almedor.meldarel.ui.main.teams.GroupsContainerFragment
import com.almedor.meldarel.ui.main.teams.launchMain
import com.almedor.meldarel.ui.main.teams.nav
import com.almedor.meldarel.ui.main.teams.row
import com.almedor.meldarel.ui.main.teams.screen
import com.almedor.meldarel.ui.main.teams.until
import com.almedor.meldarel.utils.BobNotificationService
import com.google.firebase.messaging.RemoteMessage
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ui.chats.ChatsFragment

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /** Two users of one group; the app is left signed in as neither. */
    private fun pair(): Pair<Account, Account> {
        val first = Account.signUp()
        // The team's join code is the second value returned by createTeam; the second account
        // joins with it, putting both users in one group.
        val (_, code) = first.createTeam()
        val second = Account.signUp()
        second.join(code)
        return first to second
    }

    /**
     * The conversation as first sees it with second, read straight from the server as JSON
     * objects.
     */
    private fun messages(first: Account, second: Account) =
        first.call("GET", "/api/v1/bob/chat/users/${second.userId}/messages")!!.asJsonArray.map { it.asJsonObject }

    /**
     * The badge on the groups item of the bottom navigation; null while none has been created.
     */
    private fun badge(activity: MainActivity) =
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).getBadge(R.id.groupsContainerFragment)

    /** The contacts loaded for the signed-in user (AppSettings keeps the last load). */
    private fun contacts() = AppSettings.chats().value?.data?.map { it.id }?.toSet()

    private fun rows(fragment: ChatFragment) = fragment.requireView().findViewById<RecyclerView>(R.id.messages)

    /** [from] sends [to] a message, and its push reaches the app. */
    private fun push(from: Account, to: Account, text: String) {
        from.send(to, text)
        // Builds and creates the notification service, then delivers a message carrying the text
        // and a chat link naming the sender, as a push would arrive.
        Robolectric.buildService(BobNotificationService::class.java).create().get()
            .deliver(RemoteMessage(mapOf("message" to text, "link" to "meldarel://chat/message/sender/${from.userId}"), null))
    }

    @Test
    fun twoUsersExchangeMessagesAndTheUnreadBadgeClears() {
        val (ann, bo) = pair()
        bo.send(ann, "Hi Ann")
        ann.use()
        // Chat is enabled both on the server, by claiming the feature code, and in the local
        // flags; with both set, the groups container shows two tabs.
        ann.call("POST", "/api/v2/bob/codes/claim", """{"code":"FEATURE-chatEnabled"}""")
        PreferenceStore.writeStringSet("flags", setOf("chatEnabled"))
        val activity = launchMain()
        activity.nav().navigate(R.id.groupsContainerFragment)
        val container = activity.screen() as GroupsContainerFragment
        assertEquals(2, container.requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount)
        val chats = container.childFragmentManager.fragments.filterIsInstance<ChatsFragment>().single()
        until { contacts() == setOf(bo.userId) }
        val contact = chats.requireView().findViewById<RecyclerView>(R.id.chatsList).row(0)
        assertEquals("Hi Ann", contact.findViewById<TextView>(R.id.preview).text.toString())
        // Bo's unread message gives the contact row a badge and the navigation badge a count of 1.
        assertEquals(View.VISIBLE, contact.findViewById<View>(R.id.badge).visibility)
        until { badge(activity)?.isVisible == true }
        assertEquals(1, badge(activity)!!.number)

        contact.performClick()
        val chat = activity.screen() as ChatFragment
        // Three rows: the disclaimer at position 0 and Bo's message at position 2.
        until { rows(chat).adapter!!.itemCount == 3 }
        assertEquals(activity.getString(R.string.chat_disclaimer_text1), rows(chat).row(0).findViewById<TextView>(R.id.text).text)
        assertEquals("Hi Ann", rows(chat).row(2).findViewById<TextView>(R.id.text).text)
        // Opening the conversation clears the navigation badge and marks Bo's message read on the
        // server.
        until { badge(activity)!!.isVisible.not() }
        assertTrue(messages(bo, ann).single().has("read"))

        // The padded input reaches the server trimmed, as "Hello Bo".
        chat.requireView().findViewById<EditText>(R.id.messageInput).setText("  Hello Bo  ")
        chat.requireView().findViewById<View>(R.id.sendBtn).performClick()
        until { rows(chat).adapter!!.itemCount == 4 }
        assertEquals("Hello Bo", messages(bo, ann).last()["message"].asString)

        // Clicking Ann's own message opens a list dialog whose item 1 deletes it, leaving three
        // rows and only "Hi Ann" on the server.
        rows(chat).row(3).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 1, 1)
        until { rows(chat).adapter!!.itemCount == 3 }
        assertEquals(listOf("Hi Ann"), messages(bo, ann).map { it["message"].asString })
    }

    @Test
    fun aChatLinkOpensTheConversation() {
        val (ann, bo) = pair()
        bo.send(ann, "Ping")
        ann.use()
        // A chat link in the launch intent opens the conversation with the sender directly and
        // hides the bottom navigation.
        val activity = launchMain(Intent().setData(Uri.parse("meldarel://chat/message/sender/${bo.userId}")))
        val chat = activity.screen() as ChatFragment
        until { rows(chat).adapter!!.itemCount == 3 }
        assertEquals("Ping", rows(chat).row(2).findViewById<TextView>(R.id.text).text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomNavigation).visibility)
        // A push from the open contact adds its message as a fourth row.
        push(bo, ann, "Pong")
        until { rows(chat).adapter!!.itemCount == 4 }
    }

    @Test
    fun theBadgeCountsContactsWhoseLatestMessageIsUnread() {
        val (ann, bo) = pair()
        val cy = Account.signUp()
        cy.join(ann.createTeam().second)
        bo.send(ann, "one")
        bo.send(ann, "two")
        cy.send(ann, "three")
        // Ann's reply "four" makes Cy's latest message read, so only Bo counts: two unread
        // messages from one contact give a badge of 1.
        ann.send(cy, "four")
        ann.use()
        val activity = launchMain()
        until { contacts() == setOf(bo.userId, cy.userId) }
        assertEquals(1, badge(activity)!!.number)
        // Cy's new "five" is unread and now latest, so the badge rises to 2.
        push(cy, ann, "five")
        until { badge(activity)!!.number == 2 }
    }
}
