/*
 * Declares no members, so it has no state or behaviour.
 */
package com.drarino.appstore.main.ui;

class StatusSwitchMap {
}
