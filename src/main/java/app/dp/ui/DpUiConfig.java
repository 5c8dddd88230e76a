package app.dp.ui;

/**
 * Declares no members, so it holds no configuration values.
 */
public class DpUiConfig {

}
