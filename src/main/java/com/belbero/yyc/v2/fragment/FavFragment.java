/*
 * Shows three clickable rows and, on a tap, pushes a new fragment: the photo skills screen, or a
 * SizeListFragment opened with SIGN for visa photos or ID for ID photos. The fragment itself is
 * the click listener for all three rows and dispatches on the tapped view's id.
 */
package com.belbero.yyc.v2.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.belbero.yyc.R;
import com.belbero.yyc.v2.base.BaseFragment;
import com.belbero.yyc.v2.fragment.fav.SizeListFragment;
import com.belbero.yyc.v2.fragment.fav.TakePhotoSkillsFragment;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public class FavFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Filled by initViews from the inflated layout; these stay null until onCreateView runs.
     */
    QMUIRoundLinearLayout takePhotoSkills, visaPhotoReference, idPhotoReference ;

    @Override
    protected View onCreateView() {
        QMUIWindowInsetLayout mContainer = (QMUIWindowInsetLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_fav, null);
        // initViews must fill the three fields before initContent sets listeners on them, or
        // initContent would hit null fields.
        initViews(mContainer);
        initContent();
        return mContainer;
    }

    private void initViews(View view) {
        takePhotoSkills = view.findViewById(R.id.fav_take_photo_skills);
        visaPhotoReference = view.findViewById(R.id.fav_visa_photos_reference);
        idPhotoReference = view.findViewById(R.id.fav_id_photos_reference);
    }

    private void initContent() {
        takePhotoSkills.setOnClickListener(this);
        visaPhotoReference.setOnClickListener(this);
        idPhotoReference.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three rows fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.fav_take_photo_skills:
                startFragment(new TakePhotoSkillsFragment());
                break;
            case R.id.fav_visa_photos_reference:
                // The visa item passes SIGN and the ID item passes ID. This number is all that
                // tells the two SizeListFragment screens apart.
                startFragment(SizeListFragment.newInstance(SizeListFragment.SIGN));
                break;
            case R.id.fav_id_photos_reference:
                startFragment(SizeListFragment.newInstance(SizeListFragment.ID));
                break;
        }
    }


}
