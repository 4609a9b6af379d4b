package com.google.example.games.basegameutils;

/** Stand-in for Google's games helper (BaseGameUtils): the game only holds a field of this type. */
public class GameHelper {
}
