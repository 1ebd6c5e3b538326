// Stand-in for RongIM's conversation-list config (library not served here): holds the list's data processor,
// by default one that keeps every conversation and gathers none.
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationListConfig {

    private DataProcessor<Conversation> mDataProcessor = new DataProcessor<Conversation>() {
        @Override
        public List<Conversation> filtered(List<Conversation> data) {
            return data;
        }

        @Override
        public boolean isGathered(Conversation.ConversationType type) {
            return false;
        }
    };

    public DataProcessor<Conversation> getDataProcessor() {
        return mDataProcessor;
    }
}
