package com.quaromex.xieshi.module.mis.datasource;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.module.mis.bean.MisPageData;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

/**
 * An MIS list a page at a time: the keys are the page numbers (from 1) that the service takes, and
 * the next page is asked for while the service's PageCount has more. loadState tells the screen
 * when a page is loading, has come, or has failed (with the message).
 */
public abstract class MisPagedDataSource<D extends MisPageData<T>, T> extends PageKeyedDataSource<Integer, T> {

    /** Rows per page. */
    public static final int PAGE_SIZE = 10;

    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();

    public MutableLiveData<LoadState> getLoadState() {
        return loadState;
    }

    /**
     * Shows the pages of the factory's data sources (published in sources) in the adapter, and their
     * loading in the refresh layout, whose pull loads again from the first page; a failure's message
     * shows in an alert.
     */
    public static <T, S extends MisPagedDataSource<?, T>> void show(AppCompatActivity activity, DataSource.Factory<Integer, T> factory,
                                                                    LiveData<S> sources, PagedListAdapter<T, ?> adapter, SwipeRefreshLayout refresh) {
        refresh.setOnRefreshListener(() -> reload(sources));
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setInitialLoadSizeHint(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .build();
        new LivePagedListBuilder<>(factory, config).build().observe(activity, adapter::submitList);
        Transformations.switchMap(sources, source -> source.getLoadState()).observe(activity, state -> {
            refresh.setRefreshing(state == LoadState.LOADING);
            if (state == LoadState.FAILURE) {
                LSAlert.showAlert(activity, state.getMessage());
            }
        });
    }

    /** The factory makes a new data source, with what it was last set to, that loads from the first page. */
    public static void reload(LiveData<? extends DataSource<?, ?>> sources) {
        DataSource<?, ?> source = sources.getValue();
        if (source != null) {
            source.invalidate();
        }
    }

    /** Asks the service for one page. */
    protected abstract void request(int page, ResponseObserver<D> observer);

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, T> callback) {
        load(1, data -> callback.onResult(data.getListContent(), null, next(1, data)));
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
        load(params.key, data -> callback.onResult(data.getListContent(), next(params.key, data)));
    }

    /** Hands a page on as it comes; a subclass may read more from it first. */
    protected void onPage(D data) {
    }

    private static Integer next(int page, MisPageData<?> data) {
        return page < data.getPageCount() ? page + 1 : null;
    }

    private void load(int page, Consumer<D> deliver) {
        loadState.postValue(LoadState.LOADING);
        request(page, new ResponseObserver<D>() {
            @Override
            public void success(D data) {
                onPage(data);
                deliver.accept(data);
                loadState.postValue(LoadState.SUCCESS);
            }

            @Override
            public void failure(ExceptionHandle.ResponseThrowable e) {
                loadState.postValue(LoadState.FAILURE.setMessage(e.message));
            }
        });
    }
}
