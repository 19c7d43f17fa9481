/*
 * Serializable notification record listed by NotificationAdapter, which shows only the title and
 * body. messageType and postId are held as Doubles.
 */
package app.weather.common.model;

import java.io.Serializable;

public class NotificationItem implements Serializable {
    private Double messageType;
    /**
     * Held as a Double, so a post id of 42 is 42.0 and must be converted before it can be used
     * where an Integer id is expected.
     */
    private Double postId;
    private String messageTitle;
    private String messageBody;

    public Double getMessageType() {
        return messageType;
    }

    public void setMessageType(Double messageType) {
        this.messageType = messageType;
    }

    public Double getPostId() {
        return postId;
    }

    public void setPostId(Double postId) {
        this.postId = postId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }
}
