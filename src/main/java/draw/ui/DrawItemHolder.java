/*
 * Builds and drives one full-screen page of a vertical video pager. createView inflates the layout
 * and wires the listeners, and bind fills the texts from a FeedItem. onSelected and reset then
 * start and stop playback as the page gains or loses selection. The gesture and fullscreen-title
 * layers report touches back through onDrawEvent, which turns them into a pause or resume, a digg
 * request, a report action or a title change. The selected flag is the state that onSelected,
 * reset, resume and the progress poll all check, so it decides whether the video may play.
 */
package draw.ui;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPAuthorActivity;
import com.bytedance.sdk.dp.core.view.DPDrawLineBar;
import com.bytedance.sdk.dp.core.view.DPDrawSeekLayout;

import app.draw.layer.gesture.FullscreenTitleView;
import app.draw.layer.gesture.GestureLayer;
import app.feed.entity.FeedItem;
import app.feed.model.ItemOptions;
import app.sdk.content.draw.core.event.DrawEvent;
import app.sdk.content.draw.core.event.DrawEventSink;
import app.sdk.content.draw.view.layer.DrawLayerController;
import dpsdk.internal.dp.impl.core.model.FeedEvent;
import dpsdk.internal.dp.impl.ui.widget.BasePagerAdapter;

/**
 * Page of one video: the video with its author, title, digg count, loading line and seek bar,
 * under a gesture layer, and the fullscreen title layer on top. A tap pauses or resumes, a double
 * tap diggs (posted as ItemOptions), a long press asks for the report page, a tap on the author
 * opens the author's page. Playback runs only while the page is selected, and loops.
 */
public class DrawItemHolder extends BasePagerAdapter.ViewHolder implements DrawEventSink, DrawLayerController {

    public final int feedType;
    public final DrawAdapter.DrawCallback callback;
    public final DPWidgetDrawParams drawParams;
    /**
     * The fragment's initial position (DrawAdapter.setMode); DrawItemCallback selects that page.
     */
    public final int mode;

    /**
     * Set by bind; the author click and every event handler read it, so bind has to run before any
     * of them.
     */
    public FeedItem feed;
    public View rootView;
    public VideoView videoView;
    public TextView authorView;
    public TextView titleView;
    public TextView diggView;
    public DPDrawLineBar lineBar;
    public DPDrawSeekLayout seekLayout;
    public GestureLayer gestureLayer;
    public FullscreenTitleView fullscreenTitle;
    /**
     * True from onSelected until reset; it keeps a second start or stop from running and ends the
     * progress poll.
     */
    public boolean selected;

    /**
     * Reads the playback position every 500 ms while the page is selected and passes it to the
     * seek bar, for example 12000 of 60000 ms; it reposts itself only while selected, so clearing
     * selected ends the loop.
     */
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (selected) {
                seekLayout.setProgress(videoView.getCurrentPosition(), videoView.getDuration());
                rootView.postDelayed(this, 500);
            }
        }
    };

    public DrawItemHolder(int feedType, DrawAdapter.DrawCallback callback, DPWidgetDrawParams drawParams, int mode) {
        this.feedType = feedType;
        this.callback = callback;
        this.drawParams = drawParams;
        this.mode = mode;
    }

    @Override
    public View createView(ViewGroup container) {
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.ttdp_item_draw, container, false);
        videoView = rootView.findViewById(R.id.ttdp_draw_item_video);
        authorView = rootView.findViewById(R.id.ttdp_draw_item_author);
        titleView = rootView.findViewById(R.id.ttdp_draw_item_title);
        diggView = rootView.findViewById(R.id.ttdp_draw_item_digg);
        lineBar = rootView.findViewById(R.id.ttdp_draw_item_line);
        seekLayout = rootView.findViewById(R.id.ttdp_draw_item_seek);
        // Over the video, under the texts and the seek bar.
        gestureLayer = new GestureLayer(container.getContext());
        // The holder is passed for both arguments, since it implements both DrawEventSink and
        // DrawLayerController.
        gestureLayer.bindController(this, this);
        ((ViewGroup) rootView).addView(gestureLayer, 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added without an index, so it becomes the last child and draws above every other view of
        // the page.
        fullscreenTitle = new FullscreenTitleView(container.getContext());
        fullscreenTitle.bindController(this, this);
        ((ViewGroup) rootView).addView(fullscreenTitle,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        authorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DPAuthorActivity.start(v.getContext(), feed.getAuthorUrl(), feed, drawParams);
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The loading line that onSelected shows stays up until the player is prepared or
                // fails.
                lineBar.hide();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each run to the end is reported, then start plays the video again from the
                // beginning, so playback loops.
                callback.onVideoEnd();
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                lineBar.hide();
                // Returning true marks the error as handled, so the completion listener is not
                // called and a broken video does not loop.
                return true;
            }
        });
        seekLayout.setSeekListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user lets go of the bar, not on each progress change while
                // dragging.
                videoView.seekTo(seekBar.getProgress());
            }
        });
        return rootView;
    }

    @Override
    public void bind(Object data, int position) {
        feed = (FeedItem) data;
        authorView.setText("@" + feed.getSource());
        titleView.setText(feed.getTitle());
        fullscreenTitle.setTitle(feed.getTitle());
        // The digg count and its colour come from the feed, so a rebound holder shows the new
        // item's state.
        showDigg();
        callback.onItemViewAttached(rootView, feed);
    }

    public FeedItem getFeed() {
        return feed;
    }

    /**
     * Starts the video; a page already selected keeps playing.
     */
    public void onSelected() {
        if (selected) {
            return;
        }
        // Set before the progress task is posted, since the task does nothing unless selected is
        // true.
        selected = true;
        // The URI is set on each selection because reset stops playback and releases the player.
        videoView.setVideoURI(Uri.parse(feed.getVideoUrl()));
        videoView.start();
        lineBar.show();
        rootView.post(progressTask);
        // Tells the title layer the page is active; reset sends the inactive event.
        fullscreenTitle.onLayerEvent(new DrawEvent(DrawEvent.TYPE_PAGE_ACTIVE, null));
        callback.onVideoStart();
    }

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        // A tap on a page that is not yet selected, or was already reset, does not start the
        // player.
        if (selected) {
            videoView.start();
        }
    }

    /**
     * Stops the video and rewinds the page, until it is selected again.
     */
    public void reset() {
        if (!selected) {
            return;
        }
        selected = false;
        // Drops the pending progress run so the seek bar stays at the zero set below.
        rootView.removeCallbacks(progressTask);
        videoView.stopPlayback();
        seekLayout.setProgress(0, 0);
        lineBar.hide();
        fullscreenTitle.onLayerEvent(new DrawEvent(DrawEvent.TYPE_PAGE_INACTIVE, null));
    }

    public void release() {
        reset();
    }

    /**
     * A digg from elsewhere (ItemOptions on the bus) for this page's video.
     */
    public void updateDigg(int diggCount, boolean digged) {
        // Stores the new state on the feed before redrawing, so showDigg and the next double tap
        // read it.
        feed.mDiggCount = diggCount;
        feed.mDigged = digged;
        showDigg();
    }

    private void showDigg() {
        diggView.setText(String.valueOf(feed.getDiggCount()));
        // Red marks a video this user has digged, white one not yet digged.
        diggView.setTextColor(feed.isDigged() ? Color.RED : Color.WHITE);
    }

    @Override
    public void onDrawEvent(DrawEvent event) {
        switch (event.getType()) {
            case DrawEvent.TYPE_SINGLE_TAP:
                // A tap toggles playback: it pauses while playing, else it resumes, which plays
                // only a selected page.
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
                break;
            case DrawEvent.TYPE_DOUBLE_TAP:
                // A digged video ignores further double taps. The posted count is the current one
                // plus one, so 41 becomes 42, and this branch itself leaves the feed and diggView
                // unchanged.
                if (!feed.isDigged()) {
                    new ItemOptions().setDuration(feed.getGroupId()).setPosition(feed.getDiggCount() + 1)
                            .setVisible(true).enqueue();
                }
                break;
            case DrawEvent.TYPE_LONG_PRESS:
                callback.onItemAction(new FeedEvent(FeedEvent.ACTION_REPORT, feed));
                break;
            case DrawEvent.TYPE_FULLSCREEN_ON:
            case DrawEvent.TYPE_FULLSCREEN_OFF:
                fullscreenTitle.onLayerEvent(event);
                break;
            default:
                break;
        }
    }
}
