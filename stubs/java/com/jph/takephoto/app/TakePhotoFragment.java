/* Stand-in for TakePhoto 4.0.x (com.jph.takephoto.app.TakePhotoFragment), not served by any
 * registry: a support Fragment that owns a TakePhoto and receives its results. */
package com.jph.takephoto.app;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.jph.takephoto.model.TResult;

public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {

    private static final String TAG = TakePhotoFragment.class.getName();

    private TakePhoto takePhoto;

    /** The fragment's TakePhoto, created on first use. */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(getActivity(), this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess:" + result.getImage().getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
