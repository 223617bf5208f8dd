/*
 * Tests SwipeDeck with three cards in a 900 by 1200 deck. Raw touches drag the top card and fade
 * in the image on the dragged side; only a long enough drag makes the card leave and report its
 * stable id to the callback. Data-set changes during and after a swipe are also checked. The tests
 * take the last child as the top card, tag each card with its adapter position and give it the
 * stable id 100 plus that position, so the swipes list shows which card went.
 */
package nl.beldaza.n8_android.swipeDeck;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nl.beldaza.n8_android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeDeckTest {

    private SwipeDeck deck;
    private final List<String> swipes = new ArrayList<>();

    /** Cards whose item ids differ from their positions, so the test sees which one is passed. */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 100 + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout card = new FrameLayout(parent.getContext());
            // The tests read this tag back to tell which card is on top.
            card.setTag(position);
            ImageView left = new ImageView(parent.getContext());
            // These ids match those given to setLeftImage and setRightImage in setUp, which the
            // deck uses to find the side images.
            left.setId(R.id.left_image);
            ImageView right = new ImageView(parent.getContext());
            right.setId(R.id.right_image);
            card.addView(left);
            card.addView(right);
            return card;
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Made in code with no attributes, so the image ids, adapter and callback are all set by
        // hand.
        deck = new SwipeDeck(activity, null);
        deck.setLeftImage(R.id.left_image);
        deck.setRightImage(R.id.right_image);
        deck.setAdapter(adapter);
        deck.setCallback(new SwipeDeck.SwipeDeckCallback() {
            @Override
            public void cardSwipedLeft(long stableId) {
                swipes.add("left " + stableId);
            }

            @Override
            public void cardSwipedRight(long stableId) {
                swipes.add("right " + stableId);
            }
        });
        activity.setContentView(deck, new ViewGroup.LayoutParams(900, 1200));
        // Idling the main looper lets the deck lay out and add its cards before any test touches
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View top() {
        return deck.getChildAt(deck.getChildCount() - 1);
    }

    private void touch(int action, float x) {
        // Every touch is at y 600 and differs only in x; onTouchEvent is called directly, not
        // dispatched through the view tree.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 600, 0);
        deck.onTouchEvent(event);
        event.recycle();
    }

    private void settle() {
        // Three seconds of main-looper time for any swipe or return animation to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void aDragFadesInItsSideAndLeavesOnlyPastTheThreshold() {
        // A 50-pixel drag left from x 450 fades in the left image only; on release the card
        // returns, no swipe is reported and card 0 stays on top.
        touch(MotionEvent.ACTION_DOWN, 450);
        touch(MotionEvent.ACTION_MOVE, 400);
        View card = top();
        assertTrue(card.findViewById(R.id.left_image).getAlpha() > 0);
        assertEquals(0f, card.findViewById(R.id.right_image).getAlpha(), 0f);
        touch(MotionEvent.ACTION_UP, 400);
        settle();
        assertTrue(swipes.isEmpty());
        assertEquals(0, top().getTag());

        // Dragging to x 100 and releasing at 50, 400 pixels left of the start, passes the
        // threshold: the callback gets stable id 100 and card 1 comes to the top.
        touch(MotionEvent.ACTION_DOWN, 450);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_UP, 50);
        settle();
        assertEquals("[left 100]", swipes.toString());
        assertEquals(1, top().getTag());
    }

    @Test
    public void aChangeDuringASwipeKeepsTheDeckAndNewDataStartsItAgain() {
        // notifyDataSetChanged while this swipe runs must not disturb it: after settling, id 100
        // is reported and card 1 is on top.
        deck.swipeTopCardLeft(2000);
        adapter.notifyDataSetChanged();
        settle();
        assertEquals("[left 100]", swipes.toString());
        assertEquals(1, top().getTag());

        // Invalidating and then announcing new data rebuilds the deck from position 0 with all
        // three cards.
        adapter.notifyDataSetInvalidated();
        adapter.notifyDataSetChanged();
        assertEquals(0, top().getTag());
        assertEquals(3, deck.getChildCount());
    }
}
