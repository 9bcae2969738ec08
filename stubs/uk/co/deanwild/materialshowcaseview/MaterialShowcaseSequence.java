// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence (MaterialShowcaseView, not served by any registry): shows showcase views one after another, once per sequence id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows the queued views one at a time and saves how far the user got under "status_" plus the
 * sequence id, in the preferences file named by MaterialShowcaseView.PREFS_NAME. Each dismissal
 * raises the saved count and shows the next item. When the queue runs out, -1 is saved, so later
 * starts show nothing.
 */
public class MaterialShowcaseSequence {

    private static final int SEQUENCE_FINISHED = -1;

    private final Activity activity;
    private final String sequenceId;
    private final Queue<MaterialShowcaseView> showcaseQueue = new LinkedList<>();
    private ShowcaseConfig config;
    private int sequencePosition = 0;
    private OnSequenceItemShownListener onItemShownListener;
    private OnSequenceItemDismissedListener onItemDismissedListener;

    public MaterialShowcaseSequence(Activity activity, String sequenceID) {
        this.activity = activity;
        this.sequenceId = sequenceID;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView sequenceItem) {
        showcaseQueue.add(sequenceItem);
        return this;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        this.onItemShownListener = listener;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        this.onItemDismissedListener = listener;
    }

    /**
     * Shows the items not yet seen under this sequence id, starting where the user left off; a
     * finished sequence shows nothing until MaterialShowcaseView.resetAll.
     */
    public void start() {
        sequencePosition = prefs().getInt("status_" + sequenceId, 0);
        if (sequencePosition == SEQUENCE_FINISHED) {
            return;
        }
        for (int i = 0; i < sequencePosition && !showcaseQueue.isEmpty(); i++) {
            showcaseQueue.poll();
        }
        showNextItem();
    }

    private void showNextItem() {
        final MaterialShowcaseView sequenceItem = showcaseQueue.poll();
        if (sequenceItem == null || activity.isFinishing()) {
            if (sequenceItem == null) {
                prefs().edit().putInt("status_" + sequenceId, SEQUENCE_FINISHED).apply();
            }
            return;
        }
        if (config != null && sequenceItem.getDelay() == 0) {
            sequenceItem.setDelay(config.getDelay());
        }
        final int position = sequencePosition;
        sequenceItem.setDismissListener(new Runnable() {
            @Override
            public void run() {
                sequencePosition++;
                prefs().edit().putInt("status_" + sequenceId, sequencePosition).apply();
                if (onItemDismissedListener != null) {
                    onItemDismissedListener.onDismiss(sequenceItem, position);
                }
                showNextItem();
            }
        });
        sequenceItem.show(activity);
        if (onItemShownListener != null) {
            onItemShownListener.onShow(sequenceItem, position);
        }
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(MaterialShowcaseView.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView itemView, int position);
    }
}
