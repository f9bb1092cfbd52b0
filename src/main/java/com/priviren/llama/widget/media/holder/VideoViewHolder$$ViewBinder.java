/*
 * Copies the views of one row layout into the fields of a VideoViewHolder and clears them again.
 * bind looks up each resource id in the source through the Finder, then casts the found view to
 * the field's declared type. unbind sets the same fields back to null. bind must run before the
 * holder reads any of these fields, and after unbind the fields stay null until bind runs again.
 * The quoted text given with each id only appears in the error the Finder raises when a lookup or
 * cast fails.
 */
package com.priviren.llama.widget.media.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.priviren.llama.R;

public class VideoViewHolder$$ViewBinder<T extends VideoViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an IllegalStateException when an id is missing from the source, so a
   * layout lacking any one of these views fails the whole bind instead of leaving a null field.
   * castView likewise throws when the view is not of the field's type, for example if
   * textureVideoView were a plain View rather than a TextureVideoView. The fields are filled in
   * this fixed order, so a failure part way through leaves the earlier fields already set.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textureVideoView, "field 'textureVideoView'");
    target.videoView = finder.castView(view, R.id.textureVideoView, "field 'textureVideoView'");
    view = finder.findRequiredView(source, R.id.imgVideoThumb, "field 'imgVideoThumb'");
    target.thumbImage = finder.castView(view, R.id.imgVideoThumb, "field 'imgVideoThumb'");
    view = finder.findRequiredView(source, R.id.pbStatus, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pbStatus, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.imgActorHeader, "field 'imgActorHeader'");
    target.actorHeaderImage = finder.castView(view, R.id.imgActorHeader, "field 'imgActorHeader'");
    view = finder.findRequiredView(source, R.id.txtActorUserName, "field 'txtActorUserName'");
    target.actorUserName = finder.castView(view, R.id.txtActorUserName, "field 'txtActorUserName'");
    view = finder.findRequiredView(source, R.id.txtFee, "field 'txtFee'");
    target.feeText = finder.castView(view, R.id.txtFee, "field 'txtFee'");
    view = finder.findRequiredView(source, R.id.txtPlayCount, "field 'txtPlayCount'");
    target.playCountText = finder.castView(view, R.id.txtPlayCount, "field 'txtPlayCount'");
    view = finder.findRequiredView(source, R.id.rlvideo, "field 'rlvideo'");
    target.videoLayout = finder.castView(view, R.id.rlvideo, "field 'rlvideo'");
    view = finder.findRequiredView(source, R.id.imgStartPlay, "field 'imgStartPlay'");
    target.startPlayImage = finder.castView(view, R.id.imgStartPlay, "field 'imgStartPlay'");
    view = finder.findRequiredView(source, R.id.rlContainerLikeCount, "field 'rlContainerLikeCount'");
    target.likeCountContainer = finder.castView(view, R.id.rlContainerLikeCount, "field 'rlContainerLikeCount'");
    view = finder.findRequiredView(source, R.id.rlContainerComentCount, "field 'rlContainerComentCount'");
    target.commentCountContainer = finder.castView(view, R.id.rlContainerComentCount, "field 'rlContainerComentCount'");
    view = finder.findRequiredView(source, R.id.rlDivier2, "field 'rlDivier2'");
    target.dividerLayout = finder.castView(view, R.id.rlDivier2, "field 'rlDivier2'");
    view = finder.findRequiredView(source, R.id.rlContainerShareCount, "field 'rlContainerShareCount'");
    target.shareCountContainer = finder.castView(view, R.id.rlContainerShareCount, "field 'rlContainerShareCount'");
    view = finder.findRequiredView(source, R.id.imgLike, "field 'imgLike'");
    target.likeImage = finder.castView(view, R.id.imgLike, "field 'imgLike'");
    view = finder.findRequiredView(source, R.id.txtZanNumber, "field 'txtZanNumber'");
    target.zanNumberText = finder.castView(view, R.id.txtZanNumber, "field 'txtZanNumber'");
    view = finder.findRequiredView(source, R.id.txtCommentNumber, "field 'txtCommentNumber'");
    target.commentNumberText = finder.castView(view, R.id.txtCommentNumber, "field 'txtCommentNumber'");
    view = finder.findRequiredView(source, R.id.txtShareNumber, "field 'txtShareNumber'");
    target.shareNumberText = finder.castView(view, R.id.txtShareNumber, "field 'txtShareNumber'");
    view = finder.findRequiredView(source, R.id.imgDirectorHeader, "field 'imgDirectorHeader'");
    target.directorHeaderImage = finder.castView(view, R.id.imgDirectorHeader, "field 'imgDirectorHeader'");
    view = finder.findRequiredView(source, R.id.txtDirectorUsername, "field 'txtDirectorUsername'");
    target.directorUsernameText = finder.castView(view, R.id.txtDirectorUsername, "field 'txtDirectorUsername'");
    view = finder.findRequiredView(source, R.id.txtPublishTimestamp, "field 'txtPublishTimestamp'");
    target.publishTimeText = finder.castView(view, R.id.txtPublishTimestamp, "field 'txtPublishTimestamp'");
    view = finder.findRequiredView(source, R.id.txtScriptContent, "field 'txtScriptContent'");
    target.scriptContentText = finder.castView(view, R.id.txtScriptContent, "field 'txtScriptContent'");
  }

  /**
   * Clears exactly the fields that bind fills, dropping the holder's references to the row's
   * views. It does not touch the source or the views themselves, and a later bind call refills
   * every field.
   */
  @Override public void unbind(T target) {
    target.videoView = null;
    target.thumbImage = null;
    target.progressBar = null;
    target.actorHeaderImage = null;
    target.actorUserName = null;
    target.feeText = null;
    target.playCountText = null;
    target.videoLayout = null;
    target.startPlayImage = null;
    target.likeCountContainer = null;
    target.commentCountContainer = null;
    target.dividerLayout = null;
    target.shareCountContainer = null;
    target.likeImage = null;
    target.zanNumberText = null;
    target.commentNumberText = null;
    target.shareNumberText = null;
    target.directorHeaderImage = null;
    target.directorUsernameText = null;
    target.publishTimeText = null;
    target.scriptContentText = null;
  }
}
