package cloud.quaderio.sdk.localization.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Attribute type enum class
 */

@Serializable
enum class AttributeType {
    /** A simple string */
    @SerialName("string")
    STRING,

    /** Text block for inputting long text */
    @SerialName("text")
    TEXT,

    /** Text block for inputting long text with heading */
    @SerialName("textWithHeader")
    TEXT_WITH_HEADER,

    /** A simple integer */
    @SerialName("integer")
    INTEGER,

    /** A real number */
    @SerialName("real")
    REAL,

    /** Float type */
    @SerialName("float")
    FLOAT,

    /** Attribute type for date and time input */
    @SerialName("dateTime")
    DATE_TIME,

    /** Attribute type for date input */
    @SerialName("date")
    DATE,

    /** Attribute type for time input */
    @SerialName("time")
    TIME,

    /** Attribute type for uploading files */
    @SerialName("file")
    FILE,

    /** Attribute type for uploading one image */
    @SerialName("image")
    IMAGE,

    /** Attribute type for uploading multiple images */
    @SerialName("groupOfImages")
    GROUP_OF_IMAGES,

    /** Attribute type for input using the ‘radiobutton’ type */
    @SerialName("radioButton")
    RADIO_BUTTON,

    /** Attribute type for input using the ‘list’ type */
    @SerialName("list")
    LIST,

    /** Attribute type for input using the ‘button’ type */
    @SerialName("button")
    BUTTON,

    /** Attribute type to point to the object or page */
    @SerialName("entity")
    ENTITY,

    /** Attribute type without display in the admin panel */
    @SerialName("spam")
    SPAM,

    /** Attribute type for a time interval */
    @SerialName("timeInterval")
    TIME_INTERVAL,
}
