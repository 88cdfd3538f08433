/*
 * Base for the meeting lists: it inflates the subclass's layout, binds the list and refresh views,
 * and fills a MeetingAdapter from MeetRepository. A load runs on each onResume and on each pull,
 * and its result goes through shown() before reaching the adapter. Subclasses supply the layout,
 * the card state and the tap action, since the fragment is the adapter's MeetingRow, and they can
 * reuse repository and loadMeetings.
 */
package com.quaromex.xieshi.module.meet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.module.meet.adapter.MeetingAdapter;
import com.quaromex.xieshi.module.meet.bean.MeetingBean;
import com.quaromex.xieshi.module.meet.repository.MeetRepository;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

import java.util.List;

/**
 * A list of the user's meetings (its ViewBinding binds the list and its refresh layout): loaded
 * each time the list shows, and again on a pull.
 */
public abstract class MeetingListFragment extends Fragment implements MeetingAdapter.MeetingRow {

    RecyclerView misFragmentCompanySignRv;
    SmartRefreshLayout misMeetingFragmentRefresh;

    /**
     * Protected so subclasses can send their own requests through the same repository, such as a
     * sign-in.
     */
    protected final MeetRepository repository = new MeetRepository();
    private MeetingAdapter adapter;
    private Unbinder unbinder;

    /**
     * The layout must contain the views that the two fields above are bound to, or binding leaves
     * them unset.
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        adapter = new MeetingAdapter(getContext(), this);
        misFragmentCompanySignRv.setLayoutManager(new LinearLayoutManager(getContext()));
        misFragmentCompanySignRv.setAdapter(adapter);
        // A pull runs the same load as onResume, and both result paths end the refresh animation.
        misMeetingFragmentRefresh.setOnRefreshListener(refreshLayout -> loadMeetings());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here, not only in onCreateView, refreshes the list after returning from any
        // screen opened from a card.
        loadMeetings();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why the callbacks below check for null.
        unbinder.unbind();
    }

    protected void loadMeetings() {
        repository.getMeetingList(new ResponseObserver<List<MeetingBean>>() {
            @Override
            public void success(List<MeetingBean> meetings) {
                // A reply that arrives after the view is destroyed finds the field null and is
                // dropped, so nothing touches a released view.
                if (misMeetingFragmentRefresh != null) {
                    misMeetingFragmentRefresh.finishRefresh();
                    adapter.setMeetings(shown(meetings));
                }
            }

            @Override
            public void failure(ExceptionHandle.ResponseThrowable e) {
                if (misMeetingFragmentRefresh != null) {
                    misMeetingFragmentRefresh.finishRefresh();
                    LSAlert.showAlert(getContext(), e.message);
                }
            }
        });
    }

    /** The meetings this list shows: all of them, unless a list says otherwise. */
    protected List<MeetingBean> shown(List<MeetingBean> meetings) {
        // Returns the list unchanged; a subclass overrides this to filter what the adapter
        // receives.
        return meetings;
    }

    /** The user's own place in a meeting. */
    protected static MeetingBean.MeetingUserBean me(MeetingBean meeting) {
        // Looks up the logged-in user among the meeting's invitees, and so returns null when the
        // user is not among them.
        return meeting.userOf(Constants.User.GET_USER_ID());
    }
}
