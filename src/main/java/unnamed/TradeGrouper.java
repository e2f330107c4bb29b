/*
 * Converts a flat list of TradeDetail records into group headers, each holding the trades that
 * follow it. Grouping follows only runs of equal groupId in input order, so the input must already
 * be ordered by group.
 */
package unnamed;

import com.zenvirio.mars.bean.TradeDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 账户明细分组
 */
public class TradeGrouper {
    /**
     * 账户明细分组
     * @param list 原始数据
     */
    public ArrayList<TradeDetail> groupTrades(List<TradeDetail> list) {
        // Holds only header entries. Trades are appended to the most recent header's getTrads
        // list, not to this list.
        ArrayList<TradeDetail> tradeDetails = new ArrayList<>();

        try {
            //每遇到新的 groupId 插入一个分组标题
            Iterator<TradeDetail> iterator2 = list.iterator();
            String oldGroupId = "";
            while (iterator2.hasNext()) {
                TradeDetail trade = iterator2.next();

                // Group IDs are compared as strings against the previous one. For example, IDs A,
                // A, B, A give three headers: A with two trades, B with one and A with one.
                if (!trade.getGroupId().toString().equals(oldGroupId)) {
                    TradeDetail title = new TradeDetail();
                    // Type 0 marks a header and type 1 marks a trade. The input trades themselves
                    // are modified here.
                    title.setNewType(0);
                    title.setGroupId(trade.getGroupId());
                    tradeDetails.add(title);

                    oldGroupId = trade.getGroupId().toString();
                }

                trade.setNewType(1);
                tradeDetails.get(tradeDetails.size() - 1).getTrads().add(trade);
            }

        } catch (Exception e) {
            // Any exception, such as a null groupId, stops the loop, and the headers built so far
            // are returned.
            e.printStackTrace();
        }
        return tradeDetails;
    }
}
