package epic.mychart.android.library.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base class of the library's fragments.
 */
public class BaseFragment extends Fragment {
}
