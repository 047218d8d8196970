package app.sheet;

import android.app.Dialog;
import android.os.Bundle;

import com.evrelix.volumepanem.R;

public class BottomSheetFragment extends f.i.b.d.r.e {
    @Override
    public int W() {
        return R.style.BottomSheetDialog;
    }

    @Override
    public void J() {
        super.J();
        setUp();
    }

    // Runs after J(); subclasses override it to do their own work.
    public void setUp() {
    }

    @Override
    public Dialog h(Bundle savedInstanceState) {
        return new f.i.b.d.r.d(R(), W());
    }
}
