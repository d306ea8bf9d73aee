package com.rallenex.sfa.ui.chatbot;

/**
 * One chat bubble: its text and whether the user wrote it. ChatMessageAdapter picks the row
 * layout from isMine.
 */
public class ChatMessage {

    private String content;
    private boolean isMine;
    /**
     * Every caller passes false today: all messages are shown as text.
     */
    private boolean isImage;

    public ChatMessage(String content, boolean isMine, boolean isImage) {
        this.content = content;
        this.isMine = isMine;
        this.isImage = isImage;
    }

    public String getContent() {
        return content;
    }

    public boolean isMine() {
        return isMine;
    }
}
