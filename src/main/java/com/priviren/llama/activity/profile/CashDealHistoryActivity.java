/*
 * Lists trade records in a ListView, fetched in one call to ApiUserModule.listTrades and drawn by
 * the inner CashDealHistoryAdapter. The trades list is handed to the adapter when views are set
 * up. The success callback clears and refills that same list object, then calls
 * notifyDataSetChanged, so onInitViews must have created the adapter before a response arrives.
 * Each row shows date, title, type and an amount whose sign prefix and color depend on the type
 * string.
 */
package com.priviren.llama.activity.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.adapter.CommonAdapter;
import com.priviren.llama.android.bean.http.global.TradePOD;
import com.priviren.llama.android.bean.user.request.UserListTradeRequest;
import com.priviren.llama.android.bean.user.response.UserListTradeResponse;
import com.priviren.llama.util.TimeUtil;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import java.util.ArrayList;
import java.util.List;

public class CashDealHistoryActivity extends BaseActivity {
    /**
     * Created in onInitViews; the load callback dereferences it, so it must exist before the
     * response from requestNetworkData comes back.
     */
    CashDealHistoryAdapter adapter;
    /**
     * Backing list passed to the adapter; it is only changed in place with clear and addAll, never
     * reassigned.
     */
    List<TradePOD> trades = new ArrayList<>();

    /**
     * Launches the screen with no extras; nothing in this class reads intent data.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CashDealHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_cash_deal);

    }

    @Override
    protected void onInitViews() {
        adapter = new CashDealHistoryAdapter(this, trades);
        ListView listView = (ListView) find(R.id.listView);
        View emptyView = find(R.id.emptyView);
        TextView emptyHint = (TextView) find(R.id.txtEmptyHint);
        emptyHint.setText(R.string.hint_list_order_cash_history);
        // ListView shows emptyView instead of rows whenever the adapter reports no items, so the
        // hint stays visible until a non-empty response arrives.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onRegisterListeners() {
    }

    @Override
    public void requestNetworkData() {
        loadTrades();
    }

    private void loadTrades() {
        // Page number 0 with page size 10000 fetches the list in a single request; no later pages
        // are requested, so records beyond that one page are not listed.
        UserListTradeRequest request = new UserListTradeRequest();
        request.setPageNumber(0);
        request.setPageSize(10000);
        ApiUserModule.listTrades(this, request, new LLamaNormalCallback<UserListTradeResponse, Void>() {
            @Override
            public Class<UserListTradeResponse> onResponseEntity() {
                return UserListTradeResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onSuccess(UserListTradeResponse entity, Void list) {
                // Clearing first makes a repeated load replace the rows rather than append
                // duplicates; a null getContent() would make ArrayList.addAll throw
                // NullPointerException.
                trades.clear();
                trades.addAll(entity.getContent());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {

    }


    class CashDealHistoryAdapter extends CommonAdapter<TradePOD> {
        public CashDealHistoryAdapter(Context context, List<TradePOD> dataSet) {
            super(context, dataSet);
        }


        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // items is the adapter's data from CommonAdapter, and position from the ListView
            // indexes it directly.
            final TradePOD o = items.get(position);

            CashDealHistoryAdapter.ViewHolder viewHolder = null;
            // A fresh row inflates item_cash_deatil and caches its four TextViews in the view's
            // tag; a recycled row reads them back from the tag, which skips findViewById on each
            // bind.
            if (convertView == null) {
                viewHolder = new CashDealHistoryAdapter.ViewHolder();
                convertView = View.inflate(context, R.layout.item_cash_deatil, null);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.txtCashTranTime);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.txtTitle);
                viewHolder.categoryText = (TextView) convertView.findViewById(R.id.txtCategory);
                viewHolder.amountText = (TextView) convertView.findViewById(R.id.amount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CashDealHistoryAdapter.ViewHolder) convertView.getTag();
            }
            // Only the date part is shown, passed to TimeUtil.formatTime with the pattern
            // MM/dd/yyyy.
            viewHolder.timeText.setText(TimeUtil.formatTime(o.getTime(), "MM/dd/yyyy"));
            viewHolder.titleText.setText(o.getTitle());
            viewHolder.categoryText.setText(o.getType());
            // A type outside these cases shows the plain amount in white, so a recycled row never
            // keeps the earlier row's text and color. A null type makes the String switch throw
            // NullPointerException.
            switch (o.getType()) {
                // These four types show the amount exactly as stored, with no sign added, in
                // white.
                case "余额支出":
                case "余额支付":
                case "微信支付":
                case "余额提现": {
                    viewHolder.amountText.setText("" + o.getAmount());
                    viewHolder.amountText.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
                // These three types add a plus sign to positive amounts and show them in #ff206f;
                // for example 25 becomes +25, while -5 or 0 are shown unchanged with no plus.
                case "余额收入":
                case "剧本退款":
                case "提现失败": {
                    if (o.getAmount() > 0) {
                        viewHolder.amountText.setText("+" + o.getAmount());
                    } else {
                        viewHolder.amountText.setText("" + o.getAmount());
                    }
                    viewHolder.amountText.setTextColor(Color.parseColor("#ff206f"));
                }
                break;
                // This type always reads as an outgoing amount: a positive 50 becomes -50, a
                // negative -50 keeps its own sign, and 0 gets a leading minus.
                case "提现成功": {
                    if (o.getAmount() < 0) {
                        viewHolder.amountText.setText("" + o.getAmount());
                    } else {
                        viewHolder.amountText.setText("-" + o.getAmount());
                    }
                    viewHolder.amountText.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
                default: {
                    viewHolder.amountText.setText("" + o.getAmount());
                    viewHolder.amountText.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            }
            return convertView;
        }


        class ViewHolder {
            TextView timeText;
            TextView titleText;
            TextView categoryText;
            TextView amountText;
        }
    }


}
