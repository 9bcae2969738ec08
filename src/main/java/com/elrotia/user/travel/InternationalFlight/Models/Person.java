package com.elrotia.user.travel.InternationalFlight.Models;

/**
 * One traveller of a quote request, sent by age only ({"age":30}).
 */
public class Person {
    private int age;

    public Person(int age) {
        this.age = age;
    }
}
