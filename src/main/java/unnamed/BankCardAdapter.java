/*
 * Feeds a list dialog with the dialog's bank cards plus one extra trailing row that stands for a
 * new card. getCard maps a position to a card and returns null for the extra row and for
 * out-of-range positions. getView, bindHolder and isEnabled all branch on that null. A card row is
 * disabled when CardUtils reports the card as disabled or as excluded for the dialog's trade info.
 * bindHolder then shows the matching hint and sets the label's enabled state from isEnabled.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.model.BankCard;

import java.util.Locale;

public class BankCardAdapter extends BaseAdapter {
    /**
     * Items, payment info and context are all read through ListDialog's static accessors; the
     * adapter keeps no list of its own.
     */
    final com.zenbevio.secure.dialog.ListDialog dialog;

    public BankCardAdapter(com.zenbevio.secure.dialog.ListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Builds the label from the card's bank name, a type word and the last four characters of its
     * card number.
     */
    private String formatCardLabel(BankCard card) {
        String typeStr = com.zenbevio.secure.ui.StringRes.defaultCardTypeLabel;
        // Type "1" picks altCardTypeLabel; every other value, including an unknown one, picks defaultCardTypeLabel.
        if (card.cardType.equals("1")) {
            typeStr = com.zenbevio.secure.ui.StringRes.altCardTypeLabel;
        }
        String tail = card.cardNo;
        // A number shorter than four characters is shown whole; for example "123456" gives the
        // tail "3456" and "12" stays "12".
        if (tail.length() >= 4) {
            tail = tail.substring(tail.length() - 4);
        }
        return String.format(Locale.getDefault(), com.zenbevio.secure.ui.StringRes.cardSummaryFormat, card.bankName, typeStr, tail);
    }

    private void bindHolder(CardViewHolder holder, int position, BankCard card) {
        if (card != null) {
            // The first check takes priority, so a card matching both shows only the currentCardHint.
            if (com.zenbevio.secure.util.CardUtils.isCardExcluded(com.zenbevio.secure.dialog.ListDialog.getPaymentInfo(this.dialog).getTradeInfo(), card)) {
                holder.hintView.setVisibility(View.VISIBLE);
                holder.hintView.setText(com.zenbevio.secure.widget.StringRes.currentCardHint);
            } else if (com.zenbevio.secure.util.CardUtils.isCardDisabled(card)) {
                holder.hintView.setVisibility(View.VISIBLE);
                holder.hintView.setText(com.zenbevio.secure.widget.StringRes.cardHint);
            } else {
                holder.hintView.setVisibility(View.GONE);
            }
            holder.labelView.setText(formatCardLabel(card));
        } else {
            // The null card is the trailing extra row, labelled as a new card with its hint
            // hidden.
            holder.hintView.setVisibility(View.GONE);
            holder.labelView.setText(com.zenbevio.secure.widget.StringRes.newCardLabel);
        }
        // The label's enabled state follows isEnabled, so disabled or excluded cards appear greyed
        // out while the new-card row stays enabled.
        holder.labelView.setEnabled(this.isEnabled(position));
    }

    public BankCard getCard(int position) {
        // Returns null when the dialog has no item list or the position is outside it; with three
        // cards, position 3 is the extra row and also yields null.
        return (com.zenbevio.secure.dialog.ListDialog.getItems(this.dialog) == null || position < 0 || position >= com.zenbevio.secure.dialog.ListDialog.getItems(this.dialog).size()) ? null : (BankCard) com.zenbevio.secure.dialog.ListDialog.getItems(this.dialog).get(position);
    }

    @Override
    public int getCount() {
        // One more than the card count, so whenever an item list exists the rows end with the
        // new-card row; a null list gives zero rows.
        return (com.zenbevio.secure.dialog.ListDialog.getItems(this.dialog) == null) ? 0 : (1 + com.zenbevio.secure.dialog.ListDialog.getItems(this.dialog).size());
    }

    @Override
    public Object getItem(int position) {
        return this.getCard(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CardViewHolder holder;
        BankCard card = this.getCard(position);
        // A recycled view already carries its holder in its tag, so the child-view lookups run
        // only when a fresh item view is built.
        if (view == null) {
            view = new com.zenbevio.secure.widget.BankCardItemView(com.zenbevio.secure.dialog.ListDialog.getDialogContext(this.dialog));
            holder = new CardViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (CardViewHolder) view.getTag();
        }
        this.bindHolder(holder, position, card);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        BankCard card = this.getCard(position);
        if (card != null) {
            return !(com.zenbevio.secure.util.CardUtils.isCardDisabled(card) || com.zenbevio.secure.util.CardUtils.isCardExcluded(com.zenbevio.secure.dialog.ListDialog.getPaymentInfo(this.dialog).getTradeInfo(), card));
        }
        // The new-card row and any out-of-range position are selectable.
        return true;
    }
}
