/*
 * Attaches views from a layout to three fields of a FavFragment and detaches them again. The
 * constructor looks up each id in source and assigns it to a field. unbind nulls the fields and
 * may run only once per binding.
 */
package com.belbero.yyc.v2.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbero.yyc.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public class FavFragment_ViewBinding implements Unbinder {
  private FavFragment target;

  public FavFragment_ViewBinding(FavFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the exception raised when the id is absent or the view is
    // of another type.
    target.takePhotoSkills = Utils.findRequiredViewAsType(source, R.id.fav_take_photo_skills, "field 'takePhotoSkills'", QMUIRoundLinearLayout.class);
    target.visaPhotoReference = Utils.findRequiredViewAsType(source, R.id.fav_visa_photos_reference, "field 'visaPhotoReference'", QMUIRoundLinearLayout.class);
    target.idPhotoReference = Utils.findRequiredViewAsType(source, R.id.fav_id_photos_reference, "field 'idPhotoReference'", QMUIRoundLinearLayout.class);
  }

  @Override
  public void unbind() {
    FavFragment target = this.target;
    // this.target is nulled before the fields, so a second unbind fails this check instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.takePhotoSkills = null;
    target.visaPhotoReference = null;
    target.idPhotoReference = null;
  }
}
