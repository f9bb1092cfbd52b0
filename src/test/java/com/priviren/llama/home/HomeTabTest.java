/*
 * Drives the Home tab against StubBackend. Each test creates users and plays through the back end,
 * logs in a viewer and then works one screen: the hall of finished plays, the open-script list, a
 * script's detail, a play's detail or the hot-user list. finishedPlay takes a play through
 * application, choice with payment and video upload. hallRow binds the hall adapter's rows one at
 * a time to find a given play, and fragment searches nested fragment managers depth first.
 * Assertions check both the views and the play or user record stored on the back end.
 */
package com.priviren.llama.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.priviren.llama.BackendTest;
import com.priviren.llama.MainActivity;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.home.VideoDetailActivity;
import com.priviren.llama.activity.profile.ScriptDetailActivity;
import com.priviren.llama.activity.search.SearchResultHotUserActivity;
import com.priviren.llama.android.bean.http.global.SimplePlayPOD;
import com.priviren.llama.android.bean.http.global.UserCommentPod;
import com.priviren.llama.android.bean.http.message.response.UserInfo;
import com.priviren.llama.fragment.home.HallFragment;
import com.priviren.llama.fragment.home.ScriptFragment;
import com.priviren.llama.personinfo.PersonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;

/** The Home tab: the hall of finished plays, the open scripts, a script's detail and hot users. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends BackendTest {
    private Context context;
    /**
     * Set by openHomeTab, so a later check can ask the main screen which embedded activity is
     * current.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Started before each test because every user and play is created through it.
        TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    /** A play whose actor was chosen, paid and has delivered the video. */
    private String finishedPlay(String director, String actor, String content) throws Exception {
        // The steps run in a fixed order: apply, then choose and pay, then upload.
        String playId = StubBackend.createPlay(director, content, 100);
        TestSupport.post(actor, "/play/applyPlay", "playId", playId);
        TestSupport.post(director, "/play/chooseAndPay", "playId", playId, "userId", StubBackend.userId(actor), "payType", "DEFAULT");
        // The video key is built from the play id, so id p7 gives key vp7 and each play gets its
        // own key. Asserting code 0 makes a failed upload stop the test here rather than in a
        // later hall lookup.
        assertEquals(0, TestSupport.post(actor, "/play/uploadVideo", "playId", playId, "key", "v" + playId, "videoThumb", "t").getIntValue("code"));
        return playId;
    }

    private static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        // The cast needs a support FragmentActivity; any other Activity throws ClassCastException.
        return fragment(((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager(), type);
    }

    /** The Home tab's pages are children of its HomeFragment. */
    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentManager manager, Class<T> type) {
        // A manager without a fragment list yields null instead of throwing.
        if (manager.getFragments() == null) return null;
        for (Fragment f : manager.getFragments()) {
            // A match must already have a view, so a fragment that is added but not yet created is
            // skipped and the caller's waitFor keeps polling.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            // Null entries are passed over. Otherwise the search recurses into each child manager
            // in list order and returns the first match found.
            T child = f == null ? null : fragment(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The Home tab as the main screen embeds it (through its LocalActivityManager). */
    private Activity openHomeTab() {
        // Called before MainActivity is built, because its tabs are embedded activities.
        TestSupport.allowEmbeddedActivities();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns the embedded activity the main screen shows first; the first test asserts that
        // this is HomeActivity.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void homeTabListsThePlaysAndOpenScriptsOfTheStandIn() throws Exception {
        String director = TestSupport.newUser(100000), actor = TestSupport.newUser(0);
        finishedPlay(director, actor, "大厅一");
        finishedPlay(director, actor, "大厅二");
        // Two finished plays are expected in the hall, and two plays without a chosen actor in the
        // open-script list.
        StubBackend.createPlay(director, "招募一", 300);
        StubBackend.createPlay(director, "招募二", 400);
        // The viewer is a third user, neither the director nor the actor.
        TestSupport.logIn(TestSupport.newUser(0));

        Activity home = openHomeTab();
        assertTrue(home instanceof HomeActivity);
        // Both pages must have views before their lists are read, and fragment returns null until
        // then.
        TestSupport.waitFor(() -> fragment(home, HallFragment.class) != null && fragment(home, ScriptFragment.class) != null);
        RecyclerView hall = (RecyclerView) fragment(home, HallFragment.class).getView().findViewById(R.id.mEmptyRecyclerView);
        ListView scripts = (ListView) fragment(home, ScriptFragment.class).getView().findViewById(R.id.listView);
        // The checks ask for at least two rows, so other plays already on the back end do not
        // block the wait. The scripts are then matched by their text.
        TestSupport.waitFor(() -> hall.getAdapter().getItemCount() >= 2 && scripts.getAdapter().getCount() >= 2);
        assertTrue(contents(scripts).contains("招募一") && contents(scripts).contains("招募二"));
    }

    /**
     * Appends each item's content followed by '|', so items A and B give "A|B|". contains on this
     * string checks whether a text is present.
     */
    private static String contents(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item is cast to SimplePlayPOD, so the adapter must hold only those.
            sb.append(((SimplePlayPOD) list.getAdapter().getItem(i)).getContent()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void openingAnOpenScriptShowsItAndApplyingSignsUp() throws Exception {
        String director = TestSupport.newUser(100000);
        // The nanoTime suffix keeps the content unique, so the search below matches only this
        // play.
        String playId = StubBackend.createPlay(director, "报名剧本" + System.nanoTime(), 500);
        String me = TestSupport.newUser(0);
        TestSupport.logIn(me);

        // the open-scripts page of the Home tab, on its own
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // The page is added to a plain FragmentActivity so it runs without the Home tab around it.
        Fragment page = ScriptFragment.newInstance(false);
        // commitNow runs the transaction at once, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView scripts = (ListView) page.getView().findViewById(R.id.listView);
        // position returns -1 until the new play has loaded into the list.
        TestSupport.waitFor(() -> position(scripts, playId) >= 0);
        int pos = position(scripts, playId);
        // The clicked view is passed as null; only the position and the id, both set to pos, are
        // given.
        scripts.performItemClick(null, pos, pos);
        // The started intent is read from the application's shadow, not the host activity's.
        Intent next = shadowOf((Application) context).getNextStartedActivity();
        ScriptDetailActivity detail = Robolectric.buildActivity(ScriptDetailActivity.class, next).setup().get();
        View apply = detail.findViewById(R.id.script_detail_apply);
        // Waiting for the apply button to become visible lets the detail finish loading before the
        // fee is read and the button is clicked.
        TestSupport.waitFor(() -> apply.getVisibility() == View.VISIBLE);
        assertEquals("500", MineText.of(detail, R.id.script_detail_fee));
        apply.performClick();
        // Success is checked on the back end first: the play's signups must include this user's
        // id. After that the button must become disabled.
        TestSupport.waitFor(() -> StubBackend.play(playId).getJSONArray("signups").contains(StubBackend.userId(me)));
        TestSupport.waitFor(() -> !apply.isEnabled());
    }

    /**
     * Linear scan by play id; -1 means the play is not listed yet.
     */
    private static int position(ListView list, String playId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (playId.equals(((SimplePlayPOD) list.getAdapter().getItem(i)).getId())) return i;
        }
        return -1;
    }

    private RecyclerView.ViewHolder hallRow(String playId) {
        // Every call opens a new main screen, so the hall it returns reflects the back end's
        // current state.
        Activity home = openHomeTab();
        TestSupport.waitFor(() -> fragment(home, HallFragment.class) != null);
        RecyclerView hall = (RecyclerView) fragment(home, HallFragment.class).getView().findViewById(R.id.mEmptyRecyclerView);
        TestSupport.waitFor(() -> hall.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = hall.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each index gets its own holder of view type 0 on a throwaway FrameLayout parent, and
            // is bound without the RecyclerView laying it out.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(home), 0);
            adapter.onBindViewHolder(holder, i);
            // A row matches only if it is a VideoViewHolder with a video view and its
            // txtScriptContent text equals the argument. Callers pass the play's content text
            // here.
            if (((com.priviren.llama.widget.media.holder.VideoViewHolder) holder).videoView != null
                    && ((android.widget.TextView) holder.itemView.findViewById(R.id.txtScriptContent)).getText().toString().equals(playId)) {
                return holder;
            }
        }
        // Fails the test when no bound row matches.
        throw new AssertionError("play not in the hall");
    }

    @Test
    public void likingAPlayInTheHallIsCountedOnce() throws Exception {
        String director = TestSupport.newUser(100000), actor = TestSupport.newUser(0);
        String content = "点赞" + System.nanoTime();
        String playId = finishedPlay(director, actor, content);
        TestSupport.logIn(TestSupport.newUser(0));

        RecyclerView.ViewHolder row = hallRow(content);
        row.itemView.findViewById(R.id.rlContainerLikeCount).performClick();
        // The test waits until the back end counts exactly one like, then until the row's counter
        // shows 1.
        TestSupport.waitFor(() -> StubBackend.play(playId).getIntValue("zan") == 1);
        TestSupport.waitFor(() -> "1".equals(((android.widget.TextView) row.itemView.findViewById(R.id.txtZanNumber)).getText().toString()));
        // A second click on the same row must not add another like.
        row.itemView.findViewById(R.id.rlContainerLikeCount).performClick();
        // Idling the main looper runs any work queued by the second click before the count is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, StubBackend.play(playId).getIntValue("zan"));
        View like = hallRow(content).itemView.findViewById(R.id.imgLike);   // reloaded: the stand-in knows it's liked
        // The like icon is identified by the drawable resource its background was created from,
        // read through its shadow.
        assertEquals(R.drawable.icon_message_result_like, shadowOf(like.getBackground()).getCreatedFromResId());
    }

    @Test
    public void startingAHallVideoCountsAPlay() throws Exception {
        String director = TestSupport.newUser(100000), actor = TestSupport.newUser(0);
        String content = "播放" + System.nanoTime();
        String playId = finishedPlay(director, actor, content);
        TestSupport.logIn(TestSupport.newUser(0));

        RecyclerView.ViewHolder row = hallRow(content);
        TestSupport.settle();   // the hall starts its top video by itself; that start is counted first
        // The count is read after settling, so the automatic start is already included and the
        // click must add exactly one.
        int before = StubBackend.play(playId).getIntValue("count");
        row.itemView.findViewById(R.id.imgStartPlay).performClick();
        TestSupport.waitFor(() -> StubBackend.play(playId).getIntValue("count") == before + 1);
    }

    @Test
    public void tappingOnesOwnHeadInTheHallShowsTheMineTab() throws Exception {
        String director = TestSupport.newUser(100000), actor = TestSupport.newUser(0);
        String content = "自己" + System.nanoTime();
        finishedPlay(director, actor, content);
        // Logged in as the actor, so the actor head on the row is the viewer's own.
        TestSupport.logIn(actor);

        hallRow(content).itemView.findViewById(R.id.imgActorHeader).performClick();
        // main was set by the openHomeTab call inside hallRow. The tap must switch the main
        // screen's embedded activity to PersonActivity.
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof PersonActivity);
    }

    @Test
    public void thePlayDetailsShareIconOpensTheSheetAndItsReportReachesTheStandIn() throws Exception {
        String director = TestSupport.newUser(100000), actor = TestSupport.newUser(0);
        String playId = finishedPlay(director, actor, "分享" + System.nanoTime());
        TestSupport.logIn(TestSupport.newUser(0));

        // The play detail is opened directly, with the play id as an extra.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(context, VideoDetailActivity.class).putExtra("playId", playId)).setup().get();
        View share = detail.findViewById(R.id.rlContainerShareCount);
        // The share container is clicked only once it is shown.
        TestSupport.waitFor(share::isShown);
        share.performClick();
        // executePendingTransactions lets the dialog fragment started by the click be found by its
        // tag right away.
        detail.getSupportFragmentManager().executePendingTransactions();
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("actionDialog");
        // The report entry lives in the dialog's own window, so it is looked up through getDialog
        // and not the activity.
        sheet.getDialog().findViewById(R.id.txtReport).performClick();
        TestSupport.waitFor(() -> StubBackend.play(playId).getIntValue("reports") == 1);
    }

    @Test
    public void aCommentWrittenOnAHallPlayShowsInItsListAndTheStandIn() throws Exception {
        String director = TestSupport.newUser(100000), actor = TestSupport.newUser(0);
        String content = "评论" + System.nanoTime();
        String playId = finishedPlay(director, actor, content);
        TestSupport.logIn(TestSupport.newUser(0));

        hallRow(content).itemView.findViewById(R.id.rlContainerComentCount).performClick();
        // Tapping the comment area of the row starts VideoDetailActivity, which is then built from
        // that intent.
        Intent next = shadowOf((Application) context).getNextStartedActivity();
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, next).setup().get();
        ((android.widget.EditText) detail.findViewById(R.id.video_detail_input)).setText("演得真好");
        detail.findViewById(R.id.video_detail_send).performClick();
        // The test waits for commentNum to reach 1, then checks the stored text of the first
        // comment.
        TestSupport.waitFor(() -> StubBackend.play(playId).getIntValue("commentNum") == 1);
        assertEquals("演得真好", StubBackend.play(playId).getJSONArray("comments").getJSONObject(0).getString("content"));
        ListView list = (ListView) detail.findViewById(R.id.video_detail_comments);
        // The list is expected to hold two entries, with the new comment at index 1.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("演得真好", ((UserCommentPod) list.getItemAtPosition(1)).getContent());
    }

    @Test
    public void aHotUserCanBeFollowed() throws Exception {
        String director = TestSupport.newUser(100000), actor = TestSupport.newUser(0);
        String playId = finishedPlay(director, actor, "热门" + System.nanoTime());
        // A like from a separate user is recorded on the actor's play before the hot-user list is
        // read.
        TestSupport.post(TestSupport.newUser(0), "/play/zan", "playId", playId);
        String me = TestSupport.newUser(0);
        TestSupport.logIn(me);

        SearchResultHotUserActivity hot = Robolectric.buildActivity(SearchResultHotUserActivity.class).setup().get();
        ListView list = (ListView) hot.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            UserInfo u = (UserInfo) list.getAdapter().getItem(i);
            // Keeps the last row whose getFollowStat is 0 and that is not the viewer, so the
            // viewer follows someone else. pos stays -1 when no row qualifies, and the assert
            // fails.
            if (u.getFollowStat() == 0 && !u.getUid().equals(StubBackend.userId(me))) pos = i;
        }
        assertTrue(pos >= 0);
        String uid = ((UserInfo) list.getAdapter().getItem(pos)).getUid();
        View row = list.getAdapter().getView(pos, null, list);
        row.findViewById(R.id.rl_focus_status).performClick();
        // The row's label must change to "已关注", and the viewer's following list on the back end
        // must hold the uid.
        TestSupport.waitFor(() -> "已关注".equals(((android.widget.TextView) row.findViewById(R.id.txtFocusStatus)).getText().toString()));
        assertTrue(StubBackend.user(StubBackend.userId(me)).getJSONArray("following").contains(uid));
    }

    /** Reads a TextView's text. */
    static final class MineText {
        static String of(Activity a, int id) {
            // A wrong id gives null and throws NullPointerException; a view that is not a TextView
            // throws ClassCastException.
            return ((android.widget.TextView) a.findViewById(id)).getText().toString();
        }
    }
}
