/*
 * Binds the listening screen's back icon, two name labels, player view and shade view into
 * ListeningActivity's fields. Clicks on the back icon and the shade go to onViewClicked, which
 * tells them apart by view id. unbind clears the fields and removes both listeners, and throws if
 * called a second time.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class ListeningActivity_ViewBinding implements Unbinder {
  private ListeningActivity target;

  /**
   * Kept so that unbind can remove the click listeners from these views.
   */
  private View backIvView;

  private View shadeBgView;

  public ListeningActivity_ViewBinding(ListeningActivity target) {
    // Searches under the decor view, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ListeningActivity_ViewBinding(final ListeningActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once so the field and the listener share the same view. A missing id throws with
    // this description.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.videoNameTv = Utils.findRequiredViewAsType(source, R.id.video_name_tv, "field 'videoNameTv'", TextView.class);
    target.listeningNameTv = Utils.findRequiredViewAsType(source, R.id.listening_name_tv, "field 'listeningNameTv'", TextView.class);
    target.baseVideoView = Utils.findRequiredViewAsType(source, R.id.baseVideoView, "field 'baseVideoView'", BaseVideoView.class);
    view = Utils.findRequiredView(source, R.id.shade_bg, "field 'shadeBg' and method 'onViewClicked'");
    // shadeBg is a plain View, so it is assigned without a cast.
    target.shadeBg = view;
    shadeBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ListeningActivity target = this.target;
    // After the first unbind, target is null and any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.videoNameTv = null;
    target.listeningNameTv = null;
    target.baseVideoView = null;
    target.shadeBg = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
    shadeBgView.setOnClickListener(null);
    shadeBgView = null;
  }
}
