/*
 * Keeps the adapter position of the top card and rebuilds up to three child views from it whenever
 * that position or the data changes, with deeper cards lowered and shrunk. onInterceptTouchEvent
 * records the down point and takes over a mostly horizontal move; onTouchEvent then moves, tilts
 * and fades the top card and decides on release. A release and the swipe methods both go through
 * swipeTopCard, whose animation ends in cardLeft; the swiping flag lets only one card leave at a
 * time.
 */
package nl.beldaza.n8_android.swipeDeck;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of the adapter's cards. The top card can be dragged; dragged or flung far enough left or
 * right it leaves the deck and the callback gets the adapter's item id. While it is dragged, the
 * card's view with the left or right image id fades in.
 */
public class SwipeDeck extends FrameLayout {

    private static final int VISIBLE_CARDS = 3;
    private static final float FLING_VELOCITY = 1000f;

    public interface SwipeDeckCallback {
        void cardSwipedLeft(long stableId);

        void cardSwipedRight(long stableId);
    }

    private Adapter adapter;
    private SwipeDeckCallback callback;
    private int leftImageId;
    private int rightImageId;
    /** The adapter position of the top card. */
    private int topPosition;
    /**
     * True from the start of a leave animation until cardLeft or onInvalidated clears it; in that
     * time touches and further swipes are ignored.
     */
    private boolean swiping;

    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    /**
     * A change redraws the cards from the same position, so a card on its way out still leaves;
     * invalidated data starts the deck again at its first card.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildCards();
        }

        @Override
        public void onInvalidated() {
            // Clearing swiping also makes the cardLeft of a pending leave animation return without
            // a callback.
            topPosition = 0;
            swiping = false;
            removeAllViews();
        }
    };

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        topPosition = 0;
        buildCards();
    }

    public void setCallback(SwipeDeckCallback callback) {
        this.callback = callback;
    }

    public void setLeftImage(int imageId) {
        leftImageId = imageId;
    }

    public void setRightImage(int imageId) {
        rightImageId = imageId;
    }

    public void swipeTopCardLeft(int duration) {
        swipeTopCard(false, duration);
    }

    public void swipeTopCardRight(int duration) {
        swipeTopCard(true, duration);
    }

    /** The cards are children from bottom to top: the last child is the top card. */
    private void buildCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // With 5 items and topPosition 3, last is 4, so card 4 is added and then card 3, which
        // ends on top. Past the end, last falls below topPosition and the deck stays empty.
        int last = Math.min(adapter.getCount(), topPosition + VISIBLE_CARDS) - 1;
        for (int position = last; position >= topPosition; position--) {
            View card = adapter.getView(position, null, this);
            int depth = position - topPosition;
            // Each step down is 12 dp lower and 4% smaller: depth 2 sits 24 dp down at scale 0.92.
            card.setTranslationY(depth * 12 * getResources().getDisplayMetrics().density);
            card.setScaleX(1f - depth * 0.04f);
            card.setScaleY(1f - depth * 0.04f);
            setImageAlpha(card, 0, 0);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void setImageAlpha(View card, float left, float right) {
        View leftImage = leftImageId != 0 ? card.findViewById(leftImageId) : null;
        View rightImage = rightImageId != 0 ? card.findViewById(rightImageId) : null;
        if (leftImage != null) {
            leftImage.setAlpha(left);
        }
        if (rightImage != null) {
            rightImage.setAlpha(right);
        }
    }

    private void swipeTopCard(final boolean right, int duration) {
        final View card = topCard();
        if (card == null || swiping) {
            return;
        }
        swiping = true;
        final int position = topPosition;
        setImageAlpha(card, right ? 0 : 1, right ? 1 : 0);
        // Half a width beyond the edge takes the card off screen; the minimum of 1 keeps the
        // distance non-zero before layout.
        float distance = Math.max(getWidth(), 1) * 1.5f;
        card.animate()
                .translationX(right ? distance : -distance)
                .rotation(right ? 20 : -20)
                .setDuration(duration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        cardLeft(card, position, right);
                    }
                });
    }

    private void cardLeft(View card, int position, boolean right) {
        if (position != topPosition || !swiping) {
            return;
        }
        swiping = false;
        // The id is read for the leaving position before topPosition moves, and the callback runs
        // after the rebuild, so it sees the next card on top.
        long id = adapter.getItemId(position);
        topPosition++;
        buildCards();
        if (callback != null) {
            if (right) {
                callback.cardSwipedRight(id);
            } else {
                callback.cardSwipedLeft(id);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The down point and tracker are recorded here because a child may take the rest of the
        // gesture; returning false lets the down reach it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDrag(event);
            return false;
        }
        // Takes over once the move is more horizontal than vertical and over 16 pixels, e.g. dx 20
        // and dy 5; later events then go to onTouchEvent.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)
                && Math.abs(event.getX() - downX) > 16;
    }

    private void startDrag(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View card = topCard();
        if (card == null || swiping) {
            return false;
        }
        if (velocityTracker == null) {
            startDrag(event);
        }
        velocityTracker.addMovement(event);
        float dx = event.getX() - downX;
        // A third of the width: a release past it swipes, and the side image is fully shown there.
        float threshold = Math.max(getWidth(), 1) / 3f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                card.setRotation(dx / Math.max(getWidth(), 1) * 20);
                // Image opacity reaches 1 at the threshold; with width 900 a 150-pixel drag left
                // shows the left image at 0.5.
                float share = Math.min(1f, Math.abs(dx) / threshold);
                setImageAlpha(card, dx < 0 ? share : 0, dx > 0 ? share : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fast release counts only when it goes the way the card is already dragged, so
                // dx 0 is never flung, as signum(0) is 0.
                boolean flung = Math.abs(velocity) > FLING_VELOCITY && Math.signum(velocity) == Math.signum(dx);
                // A cancel never swipes; it and a short, slow release slide the card back and hide
                // both images.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && (Math.abs(dx) > threshold || flung)) {
                    swipeTopCard(dx > 0, 200);
                } else {
                    setImageAlpha(card, 0, 0);
                    card.animate().translationX(0).rotation(0).setDuration(200);
                }
                return true;
            default:
                return true;
        }
    }
}
