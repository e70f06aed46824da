/*
 * Event carrying a State object, set once by its constructor.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.states.State;

public class SetStateEvent {
    public State state;
    public SetStateEvent(State state)
    {
        this.state = state;
    }

}
