// Stand-in for RongIM's DataProcessor (library not served here): filters the data a kit list shows.
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

import java.util.List;

public interface DataProcessor<T> {

    List<T> filtered(List<T> data);

    /** Whether conversations of this type are shown gathered into one row. */
    boolean isGathered(Conversation.ConversationType type);
}
