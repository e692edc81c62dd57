/*
 * Links PlayVideoActivity's youTubePlayerView field to the youtube_view view in the given root,
 * which defaults to the window's decor view. unbind nulls that field and the stored target, so a
 * second unbind throws IllegalStateException.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import ke.co.group.standard.thestandardkenya.R;

public class PlayVideoActivity_ViewBinding implements Unbinder {
  private PlayVideoActivity target;

  @UiThread
  public PlayVideoActivity_ViewBinding(PlayVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayVideoActivity_ViewBinding(PlayVideoActivity target, View source) {
    this.target = target;

    // The lookup fails at bind time if youtube_view is missing or is not a YouTubePlayerView.
    target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_view, "field 'youTubePlayerView'", YouTubePlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.youTubePlayerView = null;
  }
}
