/*
 * Runs suggestion searches. Each call installs a new c_2 parser in a_4, whose callback forwards
 * the parsed SuggestionResult to the listener held in b_4 if one is set, then tags the search type
 * and sends a d request built from the option.
 */
package com.baidu.platform.core.f;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.platform.base.SearchType;

public class b extends com.baidu.platform.base.a implements
		a {

	private OnGetSuggestionResultListener b_4 = null;

	@Override
	public void a() {
		b_4 = null;

	}

	@Override
	public void a(OnGetSuggestionResultListener listener) {
		b_4 = listener;
	}


	@Override
	public boolean a(SuggestionSearchOption suggestionSearchOption) {
		a_4 = new c_2();
		a_4.a(new com.baidu.platform.base.b<SuggestionResult>() {

			@Override
			public void a(SuggestionResult po) {
				if (b.this.b_4 != null) {
					b.this.b_4.onGetSuggestionResult(po);
				}

			}
		});
		a_4.a(SearchType.SUGGESTION_SEARCH_TYPE);
		return a(new d(suggestionSearchOption));
	}

}
